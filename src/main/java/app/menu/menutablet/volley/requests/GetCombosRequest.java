/*
 * Builds a GET with no body for the combo meals of one venue's menu, relative to the general API
 * base URL.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.CombosResponse;

import com.android.volley.Response;

/*
 * This class represents object to send GET request for all combos
 */
public class GetCombosRequest extends GsonRequest<CombosResponse> {

    public GetCombosRequest(Context context,
                            int venueId,
                            int menuId,
                            final Response.Listener<CombosResponse> listener,
                            final Response.ErrorListener errorListener) {
        // Venue 3 and menu 5 give "venues/3/menus/5/combo-meals?view=tablet".
        super(false, context, Method.GET, String.format(Constants.GET_ALL_COMBOS, venueId, menuId), null, CombosResponse.class, listener, errorListener);
    }

}
