/*
 * Builds a GET with no body to the tablet API for one manual order's send-to-dsp path. It keeps
 * the order code so that GsonRequest can tag parse-failure reports with it.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.GetSendToDispatchResponse;

import com.android.volley.Response;

/**
 * Sends a manual order to dispatch
 */
public class GetSendToDispatchRequest extends GsonRequest<GetSendToDispatchResponse> implements OrderRequestInterface {

    private final String orderCode;

    public GetSendToDispatchRequest(final Context context,
                                    final int orderId,
                                    final String orderCode,
                                    final Response.Listener<GetSendToDispatchResponse> listener,
                                    final Response.ErrorListener errorListener) {
        // Order 42 gives "manual-orders/42/send-to-dsp" after the tablet base URL.
        super(true, context, Method.GET, String.format(Constants.GET_SEND_TO_DISPATCH, orderId), null, GetSendToDispatchResponse.class, listener, errorListener);
        this.orderCode = orderCode;
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }
}
