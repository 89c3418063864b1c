/*
 * Sends a PATCH with the given body to an endpoint that the caller has already built, and parses
 * the reply as ChangeItemStateResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.responses.ChangeItemStateResponse;

import com.android.volley.Response;

/**
 * Sends and receives mute/unmute menu item
 */
public class ChangeItemStateRequest extends GsonRequest<ChangeItemStateResponse> {

    public ChangeItemStateRequest(final Context context,
                                  final String endpoint,
                                  final BaseResource body,
                                  Response.Listener<ChangeItemStateResponse> listener,
                                  Response.ErrorListener errorListener) {
        // false picks the region's general API base URL rather than the tablet one; the endpoint
        // is appended unchanged.
        super(false, context, Method.PATCH, endpoint, body, ChangeItemStateResponse.class, listener, errorListener);
    }
}
