/*
 * Fetches the translation file for a customization from an absolute URL, with no body and no
 * headers. The reply goes through GsonUtils' StringResourcesAdapter.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.GetStringResourcesResponse;

import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

public class GetStringResourcesRequest extends GsonRequest<GetStringResourcesResponse> {

    public GetStringResourcesRequest(Context context, String customization, Response.Listener<GetStringResourcesResponse> responseListener, Response.ErrorListener errorListener) {
        // Uses the first GsonRequest constructor, so no region base is added. Customization "abc"
        // gives ".../abc_TabletAppProject.json", and the backend override may then swap the host.
        super(Constants.withBackend(String.format(Constants.GET_STRING_RESOURCES, customization)),
                context, Method.GET, null, null,
                GetStringResourcesResponse.class, responseListener, errorListener);
    }


    /**
     * Replaces the base headers, so neither the tablet token, the language, the app version nor
     * the device id is sent.
     */
    @Override
    public Map<String, String> getHeaders() {
        //We do not need headers for this request
        return Collections.emptyMap();
    }
}
