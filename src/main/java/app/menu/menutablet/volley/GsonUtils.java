/*
 * Builds one shared Gson instance and hands it out. The instance maps snake_case JSON keys to
 * camelCase fields, writes dates as epoch milliseconds and reads them from two text formats. It
 * also turns backend codes into the app's enums, falling back to a default for unknown values.
 * getGson creates the instance on its first call through the private constructor, which stores it
 * in the static field. StringResourcesAdapter turns the translation file into a flat list and
 * drops the server_date key that GsonRequest adds to response bodies.
 */
package app.menu.menutablet.volley;

import app.menu.menutablet.data.StringResource;
import app.menu.menutablet.models.ApplicationInfo;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.Tablet;
import app.menu.menutablet.volley.responses.GetStringResourcesResponse;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Generic GsonUtils helper class
 */
public class GsonUtils {

    /**
     * Shared by every GsonRequest; it stays null until the first getGson call.
     */
    private static Gson gson;

    private GsonUtils() {
        GsonBuilder builder = new GsonBuilder();
        // A field named orderCode reads and writes the JSON key order_code.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // Writing a Date uses GsonDateSerializer and reading one uses TimeDeserializer; each
        // registration covers one direction.
        builder.registerTypeAdapter(Date.class, new GsonDateSerializer());
        builder.registerTypeAdapter(Date.class, new TimeDeserializer());
        builder.registerTypeAdapter(Order.PaymentStatus.class, new PaymentStatusDeserializer());
        builder.registerTypeAdapter(Order.OrderType.class, new OrderTypeDeserializer());
        builder.registerTypeAdapter(Integration.Type.class, new IntegrationTypeDeserializer());
        builder.registerTypeAdapter(Tablet.NotificationType.class, new NotificationTypeDeserializer());
        builder.registerTypeAdapter(ApplicationInfo.ApplicationType.class, new ApplicationTypeAdapter());
        builder.registerTypeAdapter(GetStringResourcesResponse.class, new StringResourcesAdapter());
        // Menu extends Observable, whose private fields are no JSON; on a desktop JVM 17 (the tests)
        // reflecting them even fails.
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Skips only fields declared on Observable itself; fields declared on its
                // subclasses are still mapped.
                return f.getDeclaringClass() == Observable.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        // Characters such as <, > and & are written as they are instead of as unicode escapes.
        builder.disableHtmlEscaping();
        gson = builder.create();
    }

    public static Gson getGson() {
        // The constructor sets the static field as a side effect, and the new object itself is
        // discarded.
        if (gson == null) new GsonUtils();
        return gson;
    }

    public static class GsonDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // A Date becomes a bare number: its milliseconds since the epoch.
            return src == null ? null : new JsonPrimitive(src.getTime());
        }
    }

    public static class TimeDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                String dateString = json.getAsString();
                // First tries year-month-day with 24-hour time, in the JVM's default locale and
                // time zone. parse reads from the start of the string and ignores trailing text.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return formatter.parse(dateString);
            } catch (ParseException e) {
                try {
                    String dateString = json.getAsString();
                    // The second try expects a weekday, day, month name form. The English locale
                    // lets names like Mon and Jan parse whatever the device locale is.
                    DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
                    return formatter.parse(dateString);
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                // When neither pattern matches, the error is printed and the current time is
                // returned, so the rest of the object still parses.
                return new Date();
            }
        }
    }

    public static class PaymentStatusDeserializer implements JsonDeserializer<Order.PaymentStatus> {
        @Override
        public Order.PaymentStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String status = json.getAsString();
            // Only the three listed backend strings map to their own states. Any other string,
            // including an unknown one, becomes PAID.
            switch (status) {
                case Order.BACKEND_PAYMENT_STATUS_NOT_PAID:
                    return Order.PaymentStatus.NOT_PAID;
                case Order.BACKEND_PAYMENT_STATUS_REFUNDED:
                    return Order.PaymentStatus.REFUNDED;
                case Order.BACKEND_PAYMENT_STATUS_REFUNDED_PARTIALLY:
                    return Order.PaymentStatus.REFUNDED_PARTIALLY;
                default:
                    return Order.PaymentStatus.PAID;
            }

        }
    }

    public static class OrderTypeDeserializer implements JsonDeserializer<Order.OrderType> {

        @Override
        public Order.OrderType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int type = json.getAsInt();
            // Integer codes map to order types; every code not listed, for example 1, gives
            // TAKEOUT.
            switch (type) {
                case 7:
                    return Order.OrderType.DELIVERY;
                case 8:
                    return Order.OrderType.CURBSIDE;
                case 9:
                    return Order.OrderType.FOODSPOT;
                case 4:
                    return Order.OrderType.DINEIN_QS;
                case 5:
                    return Order.OrderType.QUICK_SERVICE;
                default:
                    return Order.OrderType.TAKEOUT;

            }

        }
    }

    public static class IntegrationTypeDeserializer implements JsonDeserializer<Integration.Type> {

        @Override
        public Integration.Type deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int type = json.getAsInt();
            // Code 1 gives PLAIN, 2 gives PRINTER, and any other number gives POS.
            switch (type) {
                case 1:
                    return Integration.Type.PLAIN;
                case 2:
                    return Integration.Type.PRINTER;
                default:
                    return Integration.Type.POS;
            }
        }
    }


    public static class NotificationTypeDeserializer implements JsonDeserializer<Tablet.NotificationType> {

        @Override
        public Tablet.NotificationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int type = json.getAsInt();
            // Code 0 and every unlisted code give NONE.
            switch (type) {
                case 1:
                    return Tablet.NotificationType.ONCE;
                case 2:
                    return Tablet.NotificationType.CONTINUOUS;
                case 0:
                default:
                    return Tablet.NotificationType.NONE;
            }
        }
    }

    public static class ApplicationTypeAdapter implements JsonDeserializer<ApplicationInfo.ApplicationType> {

        @Override
        public ApplicationInfo.ApplicationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Uses a plain Gson that does not have this adapter registered, so it cannot call back
            // into itself. An unknown enum name comes back null and is replaced by UNDEFINED.
            ApplicationInfo.ApplicationType applicationType = new Gson().fromJson(json, ApplicationInfo.ApplicationType.class);
            return applicationType != null ? applicationType : ApplicationInfo.ApplicationType.UNDEFINED;
        }
    }

    public static class StringResourcesAdapter implements JsonDeserializer<GetStringResourcesResponse> {
        /**
         * GsonRequest.parseNetworkResponse adds this key to every JSON object body. It is not a
         * language, so it is removed before the walk over the map.
         */
        private static final String SERVER_DATE = "server_date";

        @SuppressWarnings("unchecked")
        @Override
        public GetStringResourcesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String responseString = json.toString();
            // When a response has no charset, it was decoded as ISO-8859-1, so UTF-8 letters
            // arrive split: é shows as Ã©. Taking the ISO-8859-1 bytes back and decoding them as
            // UTF-8 rebuilds é.
            String encodedResponseString = new String(responseString.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Map<String, Map<String, String>> map = new Gson().fromJson(encodedResponseString, Map.class);
            map.remove(SERVER_DATE);
            List<StringResource> stringResources = new ArrayList<>();
            // Each top-level key is a language whose object maps keys to texts. For example,
            // {"en":{"ok":"OK"}} becomes one StringResource with key ok, language en and text OK.
            for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                String language = entry.getKey();
                for (Map.Entry<String, String> value : entry.getValue().entrySet()) {
                    stringResources.add(new StringResource(value.getKey(), language, value.getValue()));
                }
            }
            return new GetStringResourcesResponse(stringResources);
        }
    }
}
