/*
 * Holds three fields for one request: a property name, an int value and an int duration. Gson
 * renames only the duration, to update_duration.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.volley.requests.BaseResource;

import com.google.gson.annotations.SerializedName;

public class TemporarilyUpdateEntityRequestBody extends BaseResource {

    @SerializedName("update_duration")
    private int updateDuration;
    private int value;
    private String property;

    /**
     * Both leading parameters are ints, so passing value and duration in swapped order still
     * compiles.
     */
    public TemporarilyUpdateEntityRequestBody(int updateDuration, int value, String property) {
        this.updateDuration = updateDuration;
        this.value = value;
        this.property = property;
    }
}
