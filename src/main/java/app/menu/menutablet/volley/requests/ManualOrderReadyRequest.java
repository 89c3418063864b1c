/*
 * Builds a POST to the tablet API that sends a new status and cancellation reason for a manual
 * order. The two values go in a ManualOrderRequestBody. The order code is kept so that GsonRequest
 * can tag parse-failure reports with it.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.models.requestbody.ManualOrderRequestBody;
import app.menu.menutablet.volley.Constants;

import com.android.volley.Response;

/**
 * Sends a new status for a manual order
 */
public class ManualOrderReadyRequest extends GsonRequest<Void> implements OrderRequestInterface {

    private final String orderCode;

    public ManualOrderReadyRequest(final Context context, final int orderId,
                                   final String orderCode,
                                   final String status,
                                   final int cancellationReason,
                                   final Response.Listener<Void> listener,
                                   final Response.ErrorListener errorListener) {
        // Order 42 gives "manual-orders/42/update-status", and the body is serialized to JSON with
        // snake_case keys.
        super(true, context, Method.POST, String.format(Constants.POST_MANUAL_ORDERS, orderId), new ManualOrderRequestBody(status, cancellationReason), Void.class, listener, errorListener);
        this.orderCode = orderCode;
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }
}
