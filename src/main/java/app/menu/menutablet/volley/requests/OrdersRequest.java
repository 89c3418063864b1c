/*
 * Fetches the order list with a GET to a fixed URL, sending no body, and parses the reply into
 * OrdersResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.OrdersResponse;

import com.android.volley.Request;
import com.android.volley.Response;

public class OrdersRequest extends GsonRequest<OrdersResponse> {
    public OrdersRequest(
            Context context,
            Response.Listener<OrdersResponse> listener,
            Response.ErrorListener errorListener) {
        // No id is formatted in, so the URL constant is used as is, unlike the per-order requests.
        super(true, context, Request.Method.GET, Constants.GET_ORDERS, null,OrdersResponse.class, listener, errorListener);
    }
}
