/*
 * Builds a GET with no body for all modifiers of a venue and parses the reply as
 * ModifiersResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.ModifiersResponse;

import com.android.volley.Response;

/*
 * This class represents object to send GET request for all modifiers
 */
public class GetModifiersRequest extends GsonRequest<ModifiersResponse> {

    public GetModifiersRequest(final Context context,
                               final int venueId,
                               final Response.Listener<ModifiersResponse> listener,
                               final Response.ErrorListener errorListener) {
        // Venue 3 gives "venues/3/modifiers" after the general API base URL.
        super(false, context, Method.GET, String.format(Constants.GET_ALL_MODIFIERS, venueId), null, ModifiersResponse.class, listener, errorListener);
    }
}
