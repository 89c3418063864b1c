/*
 * Group kinds decoded from type_id strings "1" and "2"; UNKNOWN has no code.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public enum ComboGroupType {
    @SerializedName("1")
    MAIN, @SerializedName("2")
    SIDE, UNKNOWN;
}
