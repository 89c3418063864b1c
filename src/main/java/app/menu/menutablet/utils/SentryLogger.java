/*
 * Sends messages and exceptions to Sentry and tags events with the tablet, brand and venue they
 * came from. initialize must run first with a non-empty environment, which also becomes a tag.
 * setupTags writes identity tags into the current Sentry scope, so they ride along on later events
 * until the next status replaces or removes them. The three-argument captureException attaches
 * extra tags and context while reporting one exception. createOrderTags and extractStatusTags
 * build tag maps in the shape that overload takes, the latter from raw status JSON when no parsed
 * TabletStatus is at hand.
 */
package app.menu.menutablet.utils;

import android.content.Context;
import android.text.TextUtils;

import app.menu.menutablet.models.Brand;
import app.menu.menutablet.models.Tablet;
import app.menu.menutablet.models.TabletStatus;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.volley.responses.SimpleStatusResponse;

import com.google.gson.Gson;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;

import java.util.HashMap;
import java.util.Map;

public class SentryLogger {

    // No project DSN is known; Sentry takes an empty DSN as "disabled" (the placeholder made init throw).
    public static final String SENTRY_DNS_URL = "";

    public static final String BRAND_ID_TAG = "brand.id";
    public static final String BRAND_NAME_TAG = "brand.name";

    public static final String TABLET_ID_TAG = "tablet.id";
    public static final String TABLET_NAME_TAG = "tablet.name";

    public static final String VENUE_ID_TAG = "venue.id";
    public static final String VENUE_NAME_TAG = "venue.name";

    public static final String ENVIRONMENT_TAG = "environment";

    public static final String ORDER_CODE_TAG = "order.code";

    public static final String REQUEST_CLASS_CONTEXT = "Request Name";

    /**
     * Initialize {@link io.sentry.android.core.SentryAndroid}
     */
    public static void initialize(Context context, String environment) {
        // A null or empty environment skips Sentry setup entirely, so no options, DSN or
        // environment tag are applied.
        if (!TextUtils.isEmpty(environment)) {
            SentryAndroid.init(context, options -> {
                options.setDsn(SENTRY_DNS_URL);
                options.setEnvironment(environment);
                options.setTag(ENVIRONMENT_TAG, environment);
            });
        }
    }

    /**
     * Setup the tags using tablet info {@link TabletStatus}
     */
    public static void setupTags(TabletStatus data) {
        // data must be non-null, since its fields are read directly. Each of the three parts is
        // handled on its own, so one missing part clears only its own tags.
        setupTabletTags(data.tablet);
        setupBrandTags(data.brand);
        setupVenueTags(data.venue);
    }

    /**
     * Setup Tags for Tablet instance
     */
    private static void setupTabletTags(Tablet tablet) {
        // configureScope edits the shared scope rather than a per-event copy, so these tags stay
        // on every event captured afterwards.
        Sentry.configureScope(scope -> {
            if (tablet != null) {
                scope.setTag(TABLET_ID_TAG, String.valueOf(tablet.id));
                scope.setTag(TABLET_NAME_TAG, tablet.name);
            } else {
                // Removing rather than leaving the tags stops a previous tablet's id and name from
                // being reported once the status no longer has a tablet.
                scope.removeTag(TABLET_ID_TAG);
                scope.removeTag(TABLET_NAME_TAG);
            }
        });
    }

    /**
     * Setup Tags for Brand instance
     */
    private static void setupBrandTags(Brand brand) {
        Sentry.configureScope(scope -> {
            if (brand != null) {
                scope.setTag(BRAND_ID_TAG, String.valueOf(brand.getId()));
                scope.setTag(BRAND_NAME_TAG, brand.getName());
            } else {
                scope.removeTag(BRAND_ID_TAG);
                scope.removeTag(BRAND_NAME_TAG);
            }
        });
    }

    /**
     * Setup Tags for Venue instance
     */
    private static void setupVenueTags(Venue venue) {
        Sentry.configureScope(scope -> {
            if (venue != null) {
                scope.setTag(VENUE_ID_TAG, String.valueOf(venue.id));
                scope.setTag(VENUE_NAME_TAG, venue.getName());
            } else {
                scope.removeTag(VENUE_ID_TAG);
                scope.removeTag(VENUE_NAME_TAG);
            }
        });
    }

    /**
     * Sends a message string
     */
    public static void captureMessage(String message) {
        Sentry.captureMessage(message);
    }

    /**
     * Sends an exception
     */
    public static void captureException(Throwable throwable) {
        // Passes null maps, so the overload adds no tags and no context.
        captureException(throwable, null, null);
    }

    /**
     * Sends an exception and adds the provided tags for debug purpose
     *
     * @param tags    for sentry debugging only
     * @param context for additional data
     */
    public static void captureException(Throwable throwable, Map<String, String> tags, Map<String, String> context) {
        // A null throwable is silently ignored, and nothing is sent.
        if (throwable == null) {
            return;
        }

        // withScope gives a scope that lives only for this callback; the capture happens inside it
        // so the context set below applies to this exception.
        Sentry.withScope(scope -> {
            if (tags != null && !tags.isEmpty()) {
                tags.forEach(Sentry::setTag);
            }

            if (context != null && !context.isEmpty()) {
                // Each entry becomes a context whose name is the map key and whose value is the
                // string.
                context.forEach(scope::setContexts);
            }

            Sentry.captureException(throwable);
        });
    }

    /**
     * Creates a Map of tags {@link String} that contains {@link SentryLogger#ORDER_CODE_TAG} tag
     */
    public static Map<String, String> createOrderTags(String orderCode) {
        // Returns null, not an empty map, for a null or empty code; captureException treats null
        // as no tags.
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(orderCode)) {
            map = new HashMap<>();
            map.put(ORDER_CODE_TAG, orderCode);
        }
        return map;
    }

    /**
     * Extracts tags {@link String} from the tablet status JSON {@link SimpleStatusResponse}
     */
    public static Map<String, String> extractStatusTags(Gson gson, String statusJson) {
        Map<String, String> tags = null;
        try {
            // Gson returns null for null JSON, so reading data then throws. That failure and any
            // parse error land in the catch below.
            SimpleStatusResponse.SimpleTabletStatus simpleTabletStatus = gson.fromJson(statusJson, SimpleStatusResponse.class).data;
            if (simpleTabletStatus != null) {
                tags = new HashMap<>();
                tags.put(TABLET_ID_TAG, simpleTabletStatus.getTabletId());

                tags.put(TABLET_NAME_TAG, simpleTabletStatus.getTabletName());

                tags.put(VENUE_ID_TAG, simpleTabletStatus.getVenueId());

                tags.put(VENUE_NAME_TAG, simpleTabletStatus.getVenueName());

                tags.put(BRAND_ID_TAG, simpleTabletStatus.getBrandId());

                tags.put(BRAND_NAME_TAG, simpleTabletStatus.getBrandName());
            }
        } catch (Exception e) {
            // The parse failure is itself reported, and the method returns null.
            captureException(e);
        }
        return tags;
    }
}
