/*
 * Wraps one DisableDuration for a request body. Gson writes it under disable_duration, nests
 * whatever fields that object serializes, and by default omits it when it is null.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.models.DisableDuration;
import app.menu.menutablet.volley.requests.BaseResource;

import com.google.gson.annotations.SerializedName;

public class TempDisableItemRequestBody extends BaseResource {

    @SerializedName("disable_duration")
    private DisableDuration disableDuration;

    public TempDisableItemRequestBody(DisableDuration disableDuration) {
        this.disableDuration = disableDuration;
    }
}
