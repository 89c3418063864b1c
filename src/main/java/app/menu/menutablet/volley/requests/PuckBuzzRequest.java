/*
 * POSTs a caller-built object to a caller-given URL with caller-given headers and parses the reply
 * into PuckBuzzResponse, a bare object with no MenuResponse envelope.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.responses.PuckBuzzResponse;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class PuckBuzzRequest extends GsonRequest<PuckBuzzResponse> {


    public PuckBuzzRequest(
                           Context context,
                           String url,
                           BaseResource postObject,
                           Map<String, String> headers,
                           Response.Listener<PuckBuzzResponse> listener,
                           Response.ErrorListener errorListener) {
        // This GsonRequest constructor takes the URL first and an explicit header map, with no
        // leading boolean flag.
        super(url,context, Request.Method.POST, postObject, headers, PuckBuzzResponse.class, listener, errorListener);

    }
}
