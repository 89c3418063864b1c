/*
 * Pairs a placeholder name with the text that replaces "{{name}}" in
 * StringResourceManager.getString and getStringAsync; the constants are the placeholder names in
 * use.
 */
package app.menu.menutablet.resources;

import android.text.TextUtils;

public class StringResourceParameter {
    public static final String PUCK = "puck";
    public static final String TIME = "time";
    public static final String ORDER_TYPE = "order_type";
    public static final String ORDER_TITLE = "order_title";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String SUBCATEGORY_NAME = "subcategoryName";
    public static final String ORDER_CODE = "order_code";
    public static final String VALUE = "value";
    public static final String ERROR_CODE = "error_code";
    public static final String HOURS = "hours";
    public static final String MINUTES = "minutes";
    public static final String ORDER_MINIMAL_AMOUNT_FEE = "minimum_amount";
    public static final String PRINTER_NAME = "printer_name";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String NUMBER = "number";
    public static final String PICKUP_CODE = "pickup_code";
    private String parameter;
    private String value;

    public StringResourceParameter(String parameter, String value) {
        this.parameter = parameter;
        this.value = value;
    }

    public String getParameter() {
        // An empty or null name becomes UNKNOWN, so such a parameter only replaces "{{unknown}}".
        return TextUtils.isEmpty(parameter) ? StringResourceManager.UNKNOWN : parameter;
    }

    public String getValue() {
        // Only null becomes UNKNOWN; an empty value is kept and removes the placeholder from the
        // text.
        return value == null ? StringResourceManager.UNKNOWN : value;
    }
}
