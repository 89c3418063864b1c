/*
 * Builds a GET with no body for one menu of a venue and parses the reply as GetMenuResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.GetMenuResponse;

import com.android.volley.Response;

/*
 * This class represents object to send GET request for menu
 */
public class GetMenuRequest extends GsonRequest<GetMenuResponse> {

    public GetMenuRequest(final Context context,
                          final int venueId,
                          final int menuId,
                          Response.Listener<GetMenuResponse> listener,
                          Response.ErrorListener errorListener) {
        // Venue 3 and menu 5 give "venues/3/menus/5" after the general API base URL.
        super(false, context, Method.GET, String.format(Constants.GET_MENU, venueId, menuId), null, GetMenuResponse.class, listener, errorListener);
    }
}
