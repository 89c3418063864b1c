/*
 * Integration kind, which Gson reads from type_id as plain, printer or POS.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class Integration {
    @SerializedName("type_id")
    public Type type;

    public enum Type {
        PLAIN,
        PRINTER,
        POS
    }
}
