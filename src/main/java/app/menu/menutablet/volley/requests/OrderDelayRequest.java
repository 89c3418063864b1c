/*
 * Sends a PUT to the order-delay URL template with the order id filled in and a body carrying the
 * delay time, then parses the reply into OrderDelayResponse. The order code goes into neither the
 * URL nor the body. It is kept only on the request and read back through OrderRequestInterface.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.models.requestbody.OrderDelayRequestBody;
import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.OrderDelayResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class OrderDelayRequest extends GsonRequest<OrderDelayResponse> implements OrderRequestInterface {
    private final String orderCode;

    public OrderDelayRequest(Context context,
                             int orderId,
                             String orderCode,
                             int time,
                             Response.Listener<OrderDelayResponse> listener,
                             Response.ErrorListener errorListener) {
        super(true,
                context,
                Request.Method.PUT,
                String.format(Constants.PUT_ORDER_DELAY_REQUEST, orderId),
                new OrderDelayRequestBody(time),
                OrderDelayResponse.class,
                listener,
                errorListener);
        // Assigned after super because a constructor must call super first; the value plays no
        // part in the HTTP exchange.
        this.orderCode = orderCode;
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }
}
