/*
 * Carries one int reason id, which Gson writes as cancellation_reason_id; as a primitive it is
 * written even when it is 0.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.volley.requests.BaseResource;

import com.google.gson.annotations.SerializedName;

public class CancelOrderRequestBody extends BaseResource {

    @SerializedName("cancellation_reason_id")
    private int cancellationReason;

    public CancelOrderRequestBody(int cancellationReason) {
        this.cancellationReason = cancellationReason;
    }
}
