/*
 * Collects the HTTP header names and values and the endpoint path templates that the request
 * classes use. Templates hold positional specifiers such as %1$s, which callers fill with
 * String.format. All but the string-resources template are relative paths, and GsonRequest appends
 * them to a region base URL. withBackend lets a system property point a full URL at another host.
 */
package app.menu.menutablet.volley;

public class Constants {

    public static String HEADER_APP_KEY = "Application";
    public static String HEADER_APP_VALUE = "tablet-application";
    public static String HEADER_TABLET_TOKEN = "Tablet-Token";
    public static String HEADER_CONTENT_LANGUAGE = "Content-Language";
    public static String HEADER_API_VERSION = "Api-Version";
    public static String HEADER_DEVICE_UUID = "Device-UUID";

    /**
     * Arguments fill the specifiers by position, so GET_MENU with venue 3 and menu 5 gives
     * "venues/3/menus/5". Passing fewer arguments than there are specifiers makes String.format
     * throw.
     */
    public static String GET_MENU = "venues/%1$s/menus/%2$s";
    public static String GET_SUBCATEGORY = "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items";
    public static String GET_MANUAL_ORDERS = "manual-orders";
    public static String GET_ALL_COMBOS = "venues/%1$s/menus/%2$s/combo-meals?view=tablet";
    public static String GET_ALL_MODIFIERS = "venues/%1$s/modifiers";
    public static String GET_SEND_TO_DISPATCH = "manual-orders/%1$s/send-to-dsp";
    public static String GET_ORDERS = "orders";
    public static String GET_RESEND_REQUEST = "orders/%1$s/resend-notification";

    public static String PUT_CANCEL_REQUEST = "orders/%1$s/cancel";
    public static String PUT_ORDER_DELAY_REQUEST = "orders/%1$s/delay-delivery";
    public static String PUT_READY_REQUEST = "orders/%1$s/ready";
    public static String PUT_REFUND_REQUEST = "orders/%1$s/refund";
    public static String PUT_SEND_TO_POS = "orders/%1$s/promote-to-send-asap";

    /**
     * These three templates have no fixed prefix, so the caller's two arguments supply the whole
     * leading path.
     */
    public static String PATCH_DISABLE_ITEM = "%1$s/%2$s/state/disable?view=withNestedEntities";
    public static String PATCH_ENABLE_ITEM = "%1$s/%2$s/state/enable?view=withNestedEntities";
    public static String PATCH_TEMP_DISABLE_ITEM = "%1$s/%2$s/state/temporary-disable?view=withNestedEntities";
    public static String POST_MANUAL_ORDERS = "manual-orders/%1$s/update-status";

    public static String POST_TEMPORARILY_UPDATE = "venues/%1$s/temporary-update";
    public static String POST_TEMPORARILY_STOP = "venues/%1$s/temporary-update/%2$s/revert";
    public static final String CATEGORY = "categories";
    public static final String SUBCATEGORY = "subcategories";
    public static final String MENU_ITEMS = "menu-items";

    public static final String COMBOS = "combo-meals";
    public static final String MODIFIERS = "modifiers";

    public static String STATUS = "status";
    /**
     * Unlike the other templates this is an absolute URL, so no region base URL is put in front of
     * it.
     */
    public static String GET_STRING_RESOURCES = "https://resources.example/public/i18n/%1$s_TabletAppProject.json";

    /**
     * When the system property menutablet.backend is set (a scheme and host such as
     * "http://host:8080"), it replaces the scheme and host of a backend URL. Unset, the URL stays.
     */
    public static String withBackend(String url) {
        String backend = System.getProperty("menutablet.backend");
        return backend == null ? url : url.replaceFirst("^https?://[^/]+", backend);
    }


}
