/*
 * Describes a tablet's registration with its identity, token, venue link, product-disable
 * permission, notification mode and middleware endpoint. A nested enum carries the integer-coded
 * notification modes.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class Tablet {

    public enum NotificationType {
        NONE(0), // Don't show

        ONCE(1), // Show once as notify occurred

        CONTINUOUS(2); // Show every event update

        private int value;

        NotificationType(int val) {
            this.value = val;
        }

        public int getValue() {
            return this.value;
        }
    }

    public int id;

    @SerializedName("pls_name")
    public String plsName;

    public String name;

    @SerializedName("allow_disable_product")
    public boolean allowDisableProduct;

    public String token;

    public int venueId;

    /**
     * Has no SerializedName, so Gson reads the JSON key useNotifications and matches enum constant
     * names, not the int values.
     */
    public NotificationType useNotifications;

    @SerializedName("middleware_endpoint")
    public String middlewareEndpoint;
}
