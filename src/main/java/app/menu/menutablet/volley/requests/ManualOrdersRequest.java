/*
 * Builds a GET with no body for the manual orders list from the tablet API and parses the reply as
 * ManualOrdersResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.ManualOrdersResponse;

import com.android.volley.Response;

/**
 * Fetches manual orders
 */
public class ManualOrdersRequest extends GsonRequest<ManualOrdersResponse> {

    public ManualOrdersRequest(final Context context,
                               final Response.Listener<ManualOrdersResponse> listener,
                               final Response.ErrorListener errorListener) {
        // The path has no specifiers, so it is appended to the tablet base URL without formatting.
        super(true, context, Method.GET, Constants.GET_MANUAL_ORDERS, null, ManualOrdersResponse.class, listener, errorListener);
    }

}
