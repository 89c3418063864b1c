/*
 * Issues a PUT to the PUT_SEND_TO_POS URL template with the order id filled in, sends no body, and
 * parses the reply into SendToPosResponse, whose payload holds one order.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.SendToPosResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class SendToPosRequest extends GsonRequest<SendToPosResponse> {
	public SendToPosRequest(final Context context,
	                        int orderId,
	                        Response.Listener<SendToPosResponse> listener,
	                        Response.ErrorListener errorListener) {
		super(true, context, Request.Method.PUT, String.format(Constants.PUT_SEND_TO_POS, orderId), null, SendToPosResponse.class, listener, errorListener);
	}
}
