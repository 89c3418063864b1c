/*
 * Asks for an order to be resent with a GET whose URL holds the order id, sending no body.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;

import com.android.volley.Request;
import com.android.volley.Response;

public class ResendRequest extends GsonRequest<Void> {
	public ResendRequest(final Context context, int orderId,
	                     Response.Listener<Void> listener,
	                     Response.ErrorListener errorListener) {
		super(true,
				context,
				Request.Method.GET,
				String.format(Constants.GET_RESEND_REQUEST, orderId),
				null,
				Void.class,
				listener,
				errorListener);
	}
}
