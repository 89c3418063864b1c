/*
 * Gson maps the JSON strings 1, 2 and 3 to these constants, and type keeps the same number.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public enum OrderRegretStatus {
    @SerializedName("1")ENABLED(1),
    @SerializedName("2")DISABLED_FOR_ALL(2),
    @SerializedName("3")ENABLED_FOR_ALL(3);

    int type;
    OrderRegretStatus(int type){
        this.type = type;
    }
}
