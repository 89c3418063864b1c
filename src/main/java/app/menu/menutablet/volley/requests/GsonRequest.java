/*
 * Base Volley request for the app. It builds the URL from the region base and the optional backend
 * override, serializes a BaseResource body to JSON and adds the tablet's identity headers. It
 * parses the reply into the requested class with the shared Gson, first inserting the response's
 * Date header into a JSON object body as server_date. Parse failures are reported to SentryLogger
 * and tagged for order or status requests. A 403 reply, or a force-update error that TabletService
 * handles, never reaches the error listener.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.BuildConfig;
import app.menu.menutablet.Region;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.utils.ErrorHelper;
import app.menu.menutablet.utils.SentryLogger;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.GsonUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic GsonRequest helper class
 *
 * @param <T> the type parameter
 */
public class GsonRequest<T> extends Request<T> {

    protected static final String TAG = GsonRequest.class.getSimpleName();
    /**
     * The shared instance from GsonUtils, so its naming policy and enum adapters apply to both
     * bodies and replies.
     */
    protected Gson gson = GsonUtils.getGson();
    private Response.Listener<T> listener;
    private Class<T> outputType;

    private int method;
    private Context context;
    private BaseResource postObject;
    /**
     * Only the first constructor sets this; the second leaves it null, and getHeaders then creates
     * a map.
     */
    private Map<String, String> headers;

    /**
     * Instantiates a new Gson request.
     *
     * @param url           the url
     * @param context       the context to read device token
     * @param method        the method
     * @param postObject    the body object
     * @param outputType    the output type
     * @param listener      the listener
     * @param errorListener the error listener
     */
    public GsonRequest(String url, Context context, int method, BaseResource postObject, Map<String, String> headers,
                       Class<T> outputType, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // The URL is used as given, without a region base or backend override.
        super(method, url, errorListener);

        this.listener = listener;
        this.outputType = outputType;
        this.postObject = postObject;
        this.method = method;
        this.context = context;
        this.headers = headers;
        // A 30-second timeout with zero retries, so a timed-out request fails at once and the
        // backoff multiplier never applies.
        setRetryPolicy(new DefaultRetryPolicy(30_000, 0, 2.0F));
    }

    /**
     * Instantiates a new Gson request.
     *
     * @param useTabletApi - specific url
     * @param context      - the context to read url and device token
     * @param method       - the method
     * @param url          - the url
     * @param postObject   - the body object
     * @param outputType   - the output type
     * @param listener     - the listener
     * @param errorListener  - the error listener
     */
    public GsonRequest(boolean useTabletApi, Context context, int method, String url, BaseResource postObject,
                       Class<T> outputType, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // The region base URL is followed by the relative path, for example the tablet base and
        // then "orders/42/cancel".
        super(method, getBaseUrl(useTabletApi, context) + url, errorListener);
        this.listener = listener;
        this.outputType = outputType;
        this.postObject = postObject;
        this.method = method;
        this.context = context;
        setRetryPolicy(new DefaultRetryPolicy(30_000, 0, 2.0F));
    }

    @Override
    public byte[] getBody() {
        // With no body object, an empty byte array is sent; otherwise the body is serialized with
        // the shared Gson and encoded as UTF-8.
        return (postObject != null ? gson.toJson(postObject) : "").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The same map is kept and refilled on each call. A map passed to the first constructor
        // gets these five entries written into it, and they replace any of its own entries with
        // the same names.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(Constants.HEADER_APP_KEY, Constants.HEADER_APP_VALUE);
        headers.put(Constants.HEADER_TABLET_TOKEN, Settings.getToken(context));
        headers.put(Constants.HEADER_CONTENT_LANGUAGE, StringResourceManager.get().getCurrentLanguage());
        headers.put(Constants.HEADER_API_VERSION, BuildConfig.VERSION_NAME);
        headers.put(Constants.HEADER_DEVICE_UUID, getDeviceUUID());
        return headers;
    }

    private String getDeviceUUID() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }


    @Override
    public String getBodyContentType() {
        // Only POST, PUT and PATCH are labelled application/json; other methods keep Volley's
        // default content type.
        if (method != Method.POST && method != Method.PUT && method != Method.PATCH)
            return super.getBodyContentType();
        return "application/json";
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // A 403 reply ends here: neither force-update handling nor the error listener runs.
        if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)
            return;
        Integer errorCode = new ErrorHelper(error).getErrorCode();
        // If TabletService reports the force update as handled, the error is dropped; otherwise it
        // is delivered like any other error.
        if (errorCode != null && errorCode == 1023) {//force update required
            if (!onForceUpdateRequired()) {
                super.deliverError(error);
            }
        } else {
            super.deliverError(error);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(
            NetworkResponse response) {
        Exception exception=null;
        String json = "";
        try {
            // When Content-Type has no charset, Volley decodes the body as ISO-8859-1;
            // StringResourcesAdapter reverses this.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // adds the response's Date header to the body as server_date
            try {
                // Only a JSON object body gets server_date. An array or an empty body throws
                // JSONException here, which is printed, and json goes to Gson unchanged.
                JSONObject jsonBody = new JSONObject(json);
                jsonBody.put("server_date", response.headers.get("Date"));
                json = jsonBody.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Response.success(
                    gson.fromJson(json, outputType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            exception = e;
        }
        // Order requests are tagged by order code first. Otherwise StatusRequest subclasses get
        // tags taken from the body, and all other requests get none.
        Map<String, String> statusTags = this instanceof StatusRequest ? SentryLogger.extractStatusTags(gson, json) : null;
        SentryLogger.captureException(exception,
                this instanceof OrderRequestInterface ? SentryLogger.createOrderTags(((OrderRequestInterface) this).getOrderCode()) : statusTags, getErrorContext());

        // Volley passes this ParseError to deliverError, so parse failures still go through the
        // same error filtering.
        return Response.error(new ParseError(exception));
    }

    private static String getBaseUrl(boolean useTabletApi, Context context) {
        Region region = TabletService.getInstance(context).getRegion();
        // useTabletApi picks the tablet base URL over the general API one, and the override may
        // then swap the host.
        return Constants.withBackend(useTabletApi ? region.getBaseTabletUrl() : region.getBaseAPIUrl());
    }

    private boolean onForceUpdateRequired() {
        return TabletService.getInstance(context).onForceUpdateRequired();
    }

    private Map<String, String> getErrorContext() {
        Map<String, String> errorContext = new HashMap<>();
        // The report gets the subclass name, for example CancelRequest.
        errorContext.put(SentryLogger.REQUEST_CLASS_CONTEXT, getClass().getSimpleName());
        return errorContext;
    }
}
