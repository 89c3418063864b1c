/*
 * Disable durations decoded from end_of_day, 1h and 4h; INDEFINITELY uses its constant name.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public enum DisableDuration {
    @SerializedName("end_of_day")
    TODAY,
    @SerializedName("1h")
    ONE_HOUR,
    @SerializedName("4h")
    FOUR_HOURS,
    INDEFINITELY;
}
