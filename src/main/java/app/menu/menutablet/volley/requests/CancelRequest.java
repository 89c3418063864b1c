/*
 * Builds a PUT to the tablet API that cancels the order with the given id and sends the given
 * cancel body. It keeps the order code so that GsonRequest can tag parse-failure reports with it.
 * The reply is parsed as Void.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.models.requestbody.CancelOrderRequestBody;
import app.menu.menutablet.volley.Constants;

import com.android.volley.Response;

/**
 * Sends cancel reasons to Tablet API
 */
public class CancelRequest extends GsonRequest<Void> implements OrderRequestInterface {

    private final String orderCode;

    public CancelRequest(final Context context,
                         final int orderId,
                         final String orderCode,
                         CancelOrderRequestBody cancelBody,
                         final Response.Listener<Void> listener,
                         final Response.ErrorListener errorListener) {
        // The order id fills the path, so 42 gives "orders/42/cancel" after the tablet base URL.
        super(true, context, Method.PUT, String.format(Constants.PUT_CANCEL_REQUEST, orderId), cancelBody, Void.class, listener, errorListener);
        this.orderCode = orderCode;
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }
}
