/*
 * POSTs with no body to the POST_TEMPORARILY_STOP URL template, formatting in the venue id and
 * then the entity id, and parses the reply as a raw MenuResponse. The argument order must match
 * the template's placeholders.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.MenuResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class StopPreparationTimeRequest extends GsonRequest<MenuResponse> {

	public StopPreparationTimeRequest(Context context,
									  int venueId,
									  String entityId,
									  Response.Listener<MenuResponse> listener,
									  Response.ErrorListener errorListener) {
		super(true,
				context,
				Request.Method.POST,
				String.format(Constants.POST_TEMPORARILY_STOP, venueId, entityId),
				null,
				MenuResponse.class,
				listener,
				errorListener);

	}

}
