/*
 * Gson-mapped model pairing an application id with its type, where the JSON type_id value maps to
 * an ApplicationType constant through SerializedName. The enum's predicates group related
 * constants, e.g. isMobile is true for both MOBILE and SPECIFIC_MOBILE, and isWeb for both WEB and
 * SPECIFIC_WEB.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class ApplicationInfo {
    public int id;

    @SerializedName("type_id")
    public ApplicationType type;

    public enum ApplicationType {
        /**
         * UNDEFINED has no numeric SerializedName, so Gson never maps a type_id number to it; an
         * unlisted value such as 8 leaves type null.
         */
        UNDEFINED,
        @SerializedName("1")
        CMS,
        @SerializedName("2")
        MOBILE,
        @SerializedName("3")
        TABLET,
        @SerializedName("4")
        WEB,
        @SerializedName("5")
        SPECIFIC_MOBILE,
        @SerializedName("6")
        SPECIFIC_KIOSK,
        @SerializedName("7")
        SPECIFIC_WEB,
        @SerializedName("9")
        SPECIFIC_AGREGATOR,
        @SerializedName("11")
        POS;

        public boolean isAgregator() {
            return this == SPECIFIC_AGREGATOR;
        }

        public boolean isMobile() {
            return this == MOBILE || this == SPECIFIC_MOBILE;
        }

        public boolean isWeb() {
            return this == WEB || this == SPECIFIC_WEB;
        }

        public boolean isKiosk() {
            return this == SPECIFIC_KIOSK;
        }

        public boolean isPOS() {
            return this == POS;
        }
    }
}
