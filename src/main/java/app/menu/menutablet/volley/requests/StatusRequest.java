/*
 * Polls the tablet status with a GET to a fixed URL and parses a StatusResponse. The three
 * constructors differ only in error handling. One chains the caller's listener, the activity's
 * onError hook and a 401 handler. Another handles 401 alone, and the last passes errors straight
 * through.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.BaseActivity;
import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.StatusResponse;

import com.android.volley.Request;
import com.android.volley.Response;

import java.net.HttpURLConnection;

public class StatusRequest extends GsonRequest<StatusResponse> {
    /**
     * Errors go to the caller's listener first, then to context.onError; handle401 runs only when
     * onError returns true and the status is 401.
     */
    public StatusRequest(final BaseActivity context, Response.Listener<StatusResponse> listener, final Response.ErrorListener errorListener) {
        super(true,
              context,
              Request.Method.GET,
              Constants.STATUS,
              null,
              StatusResponse.class,
              listener,
              error -> {
                  // The caller's listener is optional here, so a null one is skipped.
                  if (errorListener != null) {
                      errorListener.onErrorResponse(error);
                  }
                  // A false return from onError leaves a 401 unhandled by this request.
                  if (context.onError(error)) {
                      // networkResponse is null when no HTTP reply arrived, such as on a timeout,
                      // so it is checked before statusCode is read.
                      if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                          TabletService.getInstance(context).handle401();
                      }
                  }
              });
    }

    /**
     * With no caller error listener, every 401 goes to handle401 and other errors are ignored by
     * this lambda.
     */
    public StatusRequest(final Context context, Response.Listener<StatusResponse> listener) {
        super(true,
              context,
              Request.Method.GET,
              Constants.STATUS,
              null,
              StatusResponse.class,
              listener,
              error -> {
                  if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                      TabletService.getInstance(context).handle401();
                  }
              });
    }

    /**
     * Errors reach the caller's listener unchanged; nothing here reacts to a 401.
     */
    public StatusRequest(final Context context, Response.Listener<StatusResponse> listener, final Response.ErrorListener errorListener) {
        super(true,
              context,
              Request.Method.GET,
              Constants.STATUS,
              null,
              StatusResponse.class,
              listener,
              errorListener);
    }
}
