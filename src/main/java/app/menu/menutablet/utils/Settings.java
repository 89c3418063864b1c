/*
 * Stores the app's settings in one private SharedPreferences file, with a getter and setter per
 * key. Getters return a fixed default when a key was never written, and every write is made with
 * commit, which persists synchronously before returning. Cancelled orders are tracked in two
 * layers: addCancelledOrder stores a true flag under a key built from the order prefix, today's
 * date and the order id, and appends that key to a comma-separated index string. getCancelledOrder
 * looks up the flag for today only. clearCancelledOrders walks the index to delete flags older
 * than DAY_OFFSET days and rewrites the index without them.
 */
package app.menu.menutablet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Settings {

    /**
     * Public key of the comma-separated index of cancelled-order flag keys.
     */
    public final static String PREFERENCE_CANCELLED_ORDER_LIST = "preference_cancelled_order_list_key";

    private final static String PREFERENCE_NAME = "Preferences";
    private final static String PREFERENCE_OPENED_PREPARATION_TIME = "updated_preparation_time";
    private final static String PREFERENCE_UPDATED_FROM_TABLET_PREPARATION_TIME = "updated_from_tablet_preparation_time";

    private final static String PREFERENCE_TAG_MIDDLEWARE_ENDPOINT = "middlewareEndpoint";
    private final static String PREFERENCE_TAG_REGION = "region";
    private final static String PREFERENCE_TAG_TOKEN = "token";
    private final static String PREFERENCE_TAG_LOGIN_FAILED_ATTEMPT_TIME = "login_failed_attempt_time";
    private final static String PREFERENCE_TAG_UPDATE_DIALOG_SHOW_TIME = "version_check_time";
    private final static String PREFERENCE_TAG_NAME = "name";
    private final static String PREFERENCE_TAG_USE_NOTIFICATION = "useNotification";
    private final static String PREFERENCE_TAG_ALLOW_DISABLE_PRODUCT = "allow_disable_product";
    private final static String PREFERENCE_TAG_PLS_NAME = "plsName";
    private final static String PREFERENCE_TAG_STRING_RESOURCES_UPDATE_TIME = "string_resources_update_time";

    /**
     * Number of whole days a cancelled-order flag is kept; only older entries are deleted.
     */
    public final static int DAY_OFFSET = 1;

    public final static String ORDER_KEY = "order";

    /**
     * Every accessor goes through this, so all keys share the same preferences file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Wipes every key in the file, including the token and all cancelled-order flags and their
     * index.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.clear();

        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(PREFERENCE_TAG_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(PREFERENCE_TAG_TOKEN, token);

        editor.commit();
    }

    public static void clearToken(Context context) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.remove(PREFERENCE_TAG_TOKEN);

        editor.commit();
    }

    public static String getRegion(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(PREFERENCE_TAG_REGION, "");
    }

    public static void setRegion(Context context, String region) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(PREFERENCE_TAG_REGION, region);

        editor.commit();
    }

    public static long getLoginFailedAttemptTime(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        // -1 marks "never recorded", so it can be told apart from a real stored time.
        return sharedPreferences.getLong(PREFERENCE_TAG_LOGIN_FAILED_ATTEMPT_TIME, -1);
    }

    public static void setLoginFailedAttemptTime(Context context, long time) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putLong(PREFERENCE_TAG_LOGIN_FAILED_ATTEMPT_TIME, time);

        editor.commit();
    }

    public static long getUpdateDialogShowTime(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getLong(PREFERENCE_TAG_UPDATE_DIALOG_SHOW_TIME, -1);
    }

    public static void setUpdateDialogShowTime(Context context, long time) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putLong(PREFERENCE_TAG_UPDATE_DIALOG_SHOW_TIME, time);

        editor.commit();
    }

    public static String getName(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(PREFERENCE_TAG_NAME, "");
    }

    public static void setName(Context context, String name) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(PREFERENCE_TAG_NAME, name);

        editor.commit();
    }

    public static int getNotificationType(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        // 0 is returned when no notification type was ever saved.
        return sharedPreferences.getInt(PREFERENCE_TAG_USE_NOTIFICATION, 0);
    }

    public static void setNotificationType(Context context, int value) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putInt(PREFERENCE_TAG_USE_NOTIFICATION, value);

        editor.commit();
    }

    public static boolean isAllowDisableProduct(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getBoolean(PREFERENCE_TAG_ALLOW_DISABLE_PRODUCT, false);
    }

    public static void setAllowDisableProduct(Context context, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putBoolean(PREFERENCE_TAG_ALLOW_DISABLE_PRODUCT, value);

        editor.commit();
    }

    public static void setPlsName(Context context, String value) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(PREFERENCE_TAG_PLS_NAME, value);

        editor.commit();
    }

    public static String getPlsName(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(PREFERENCE_TAG_PLS_NAME, "");
    }

    public static void setMiddlewareEndpoint(Context context, String value) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(PREFERENCE_TAG_MIDDLEWARE_ENDPOINT, value);

        editor.commit();
    }

    public static String getMiddlewareEndpoint(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(PREFERENCE_TAG_MIDDLEWARE_ENDPOINT, "");
    }

    public static void setLastDateUpdateStringResources(Context context, long value) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putLong(PREFERENCE_TAG_STRING_RESOURCES_UPDATE_TIME, value);

        editor.commit();
    }

    public static long getLastDateUpdateStringResources(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        // Unlike the other time values, this defaults to 0, so "never updated" reads as the
        // earliest possible time.
        return sharedPreferences.getLong(PREFERENCE_TAG_STRING_RESOURCES_UPDATE_TIME, 0);
    }

    public static void setOpenedPreparationTimeOverlay(Context context, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(PREFERENCE_OPENED_PREPARATION_TIME, value);
        editor.commit();
    }

    public static boolean isOpenedPreparationTimeOverlay(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getBoolean(PREFERENCE_OPENED_PREPARATION_TIME, false);
    }

    public static void setUpdatedFromTablet(Context context, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(PREFERENCE_UPDATED_FROM_TABLET_PREPARATION_TIME, value);
        editor.commit();
    }

    public static boolean isUpdatedFromTablet(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getBoolean(PREFERENCE_UPDATED_FROM_TABLET_PREPARATION_TIME, false);
    }

    public static void addCancelledOrder(Context context, int orderId) {
        // Builds a key in the form order-dd.MM.yyyy-42, with the date coming from DateUtils. The
        // same id cancelled on another day gets a separate key.
        String key = ORDER_KEY + "-" + DateUtils.getDateStringFromDate(new Date()) + "-" + orderId;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, true);
        editor.commit();

        // Read after the flag is committed; the same editor is reused for the index write below.
        String list = getSharedPreferences(context).getString(PREFERENCE_CANCELLED_ORDER_LIST, "");
        // The first key is stored without a leading comma. A repeat call on the same day appends
        // the same key again.
        list = TextUtils.isEmpty(list) ? list.concat(key) : list.concat("," + key);

        editor.putString(PREFERENCE_CANCELLED_ORDER_LIST, list);
        editor.commit();
    }

    public static boolean getCancelledOrder(Context context, int orderId) {
        // The key carries today's date, so an order cancelled on an earlier day returns false here
        // even if its flag still exists.
        String key = ORDER_KEY + "-" + DateUtils.getDateStringFromDate(new Date()) + "-" + orderId;

        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void clearCancelledOrders(Context context) {
        int diffToClear = DAY_OFFSET;

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String list = sharedPreferences.getString(PREFERENCE_CANCELLED_ORDER_LIST, "");

        // With no index there is nothing to expire, and stored flags are left alone.
        if (TextUtils.isEmpty(list)) {
            return;
        }

        //to avoid the double "," in the list
        list = list.replaceAll(",,", ",");
        Pattern p = Pattern.compile(",");
        String array[] = p.split(list);

        String todayDate = DateUtils.getDateStringFromDate(new Date());
        // Both today and each entry are parsed from date-only strings, so they sit at midnight and
        // their difference is a whole number of days.
        Calendar today = getCalendar(todayDate);

        for (String anArray : array) {
            // Skips empty pieces, for example from a leading or trailing comma left after earlier
            // removals.
            if (anArray.isEmpty()) continue;
            // The date is the middle part of "order-dd.MM.yyyy-id".
            Calendar calendar = getCalendar(anArray.split("-")[1]);
            long diff = today.getTimeInMillis() - calendar.getTimeInMillis();

            // toDays truncates. With DAY_OFFSET 1, an entry from yesterday gives 1 and is kept;
            // one from two days ago gives 2 and is deleted.
            long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);

            if (daysDiff > diffToClear) {
                SharedPreferences.Editor editor = getEditor(context);
                editor.remove(anArray).commit();

                // The lookarounds match only a whole list item, so removing a key ending in -4
                // leaves a key ending in -42 intact. Pattern.quote keeps the dots in the date
                // literal, and every duplicate copy is removed.
                list = list.replaceAll("(?<=^|,)" + Pattern.quote(anArray) + "(?=,|$)", "");
                // Closes the gap left where a middle item was removed; a stray comma at either end
                // can remain.
                list = list.replace(",,", ",");
            }
        }

        //keep the list only while it still holds order ids
        String resultList = list.matches(".*\\d+.*") ? list : "";
        // For example, a list reduced to "," has no digits and is saved as an empty string.
        getEditor(context).putString(PREFERENCE_CANCELLED_ORDER_LIST, resultList).commit();
    }

    /**
     * Parses dd.MM.yyyy with an English locale; the time fields default to midnight in the local
     * time zone.
     */
    private static Calendar getCalendar(String date) {
        Date calDate = null;
        try {
            calDate = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calDate);

        return calendar;
    }
}
