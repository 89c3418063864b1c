/*
 * Marks an order ready with a PUT, the order id formatted into the URL template and no body, and
 * parses the reply into OrderReadyResponse. Like OrderDelayRequest, it carries the order code only
 * as a field, exposed through OrderRequestInterface.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.OrderReadyResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class ReadyRequest extends GsonRequest<OrderReadyResponse> implements OrderRequestInterface {
	private final String orderCode;

	public ReadyRequest(final Context context,
	                    int orderId,
	                    String orderCode,
	                    Response.Listener<OrderReadyResponse> listener,
	                    Response.ErrorListener errorListener) {
		super(true,
				context,
				Request.Method.PUT,
				String.format(Constants.PUT_READY_REQUEST, orderId),
				null,
				OrderReadyResponse.class,
				listener,
				errorListener);
		// The code is never sent; it only lets holders of the request tell which order it
		// concerns.
		this.orderCode = orderCode;
	}

	@Override
	public String getOrderCode() {
		return orderCode;
	}
}
