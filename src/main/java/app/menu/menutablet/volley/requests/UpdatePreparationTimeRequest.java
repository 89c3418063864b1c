/*
 * POSTs a TemporarilyUpdateEntityRequestBody to the POST_TEMPORARILY_UPDATE URL and parses the
 * reply as a raw MenuResponse. Only the venue id is formatted into the URL. Everything else the
 * caller supplies travels in the body.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.models.requestbody.TemporarilyUpdateEntityRequestBody;
import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.MenuResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class UpdatePreparationTimeRequest extends GsonRequest<MenuResponse> {

	public UpdatePreparationTimeRequest(Context context,
										int venueId,
										TemporarilyUpdateEntityRequestBody body,
										Response.Listener<MenuResponse> listener,
										Response.ErrorListener errorListener) {
		super(true,
				context,
				Request.Method.POST,
				String.format(Constants.POST_TEMPORARILY_UPDATE, venueId),
				body,
				MenuResponse.class,
				listener,
				errorListener);

	}

}
