/*
 * Gson-mapped delivery integration whose type_id "1" or "2" selects one of two Type constants.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class DeliveryIntegration {
    public int id;

    public enum Type {
        @SerializedName("1")
        PLAIN, @SerializedName("2")
        VROMO,
    }

    @SerializedName("type_id")
    public Type type;
}
