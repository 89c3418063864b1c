/*
 * Pairs a status string with an int reason id for one request body. Gson writes the id as
 * cancellation_reason_id and, by default, leaves status out when it is null.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.volley.requests.BaseResource;

import com.google.gson.annotations.SerializedName;

public class ManualOrderRequestBody extends BaseResource {

    private String status;
    @SerializedName("cancellation_reason_id")
    private int cancellationReason;

    public ManualOrderRequestBody(String status, int cancellationReason) {
        this.status = status;
        this.cancellationReason = cancellationReason;
    }
}
