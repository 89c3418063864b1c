package app.menu.menutablet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.menu.menutablet.TabletService;
import app.menu.menutablet.models.Venue;

/**
 * Date helpers for order times. Order dates are UTC wall-clock text parsed in the device zone and
 * then shifted by the venue offset (Order.formatOrderData); the comparisons here use "now" in that
 * same frame.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static boolean hasRegretBufferPassed(Date createdAt, int bufferMinutes) {
        return !now().before(new Date(createdAt.getTime() + TimeUnit.MINUTES.toMillis(bufferMinutes)));
    }

    /**
     * A missing send time counts as passed, so the order is not waiting to be sent.
     */
    public static boolean sendAtTimePassed(Date sendAt) {
        return sendAt == null || !now().before(sendAt);
    }

    /**
     * True once a food-spot group is no longer on hold, at getSendAtDate(pickupAt).
     */
    public static boolean hasOrderUntilPassed(Date pickupAt) {
        return !now().before(getSendAtDate(pickupAt));
    }

    /**
     * The moment a food-spot group is sent to the kitchen: pickupAt minus the venue's preparation
     * time.
     */
    public static Date getSendAtDate(Date pickupAt) {
        Venue venue = TabletService.getInstance(null).getVenue();
        int preparationMinutes = venue != null ? venue.getPickupTime() : 0;
        return new Date(pickupAt.getTime() - TimeUnit.MINUTES.toMillis(preparationMinutes));
    }

    /**
     * Shifts the date by the raw offset of the "GMT" + offset zone, as Order does. Null for a null
     * date.
     */
    public static Date getDateWithTimezone(String offset, Date date) {
        if (date == null) return null;
        return new Date(date.getTime() + TimeZone.getTimeZone("GMT" + offset).getRawOffset());
    }

    /**
     * dd.MM.yyyy, the format Settings parses back.
     */
    public static String getDateStringFromDate(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * The current time in the frame of the order dates. TabletService exists whenever orders do.
     */
    static Date now() {
        long now = System.currentTimeMillis();
        Venue venue = TabletService.getInstance(null).getVenue();
        Date utcWallClock = new Date(now - TimeZone.getDefault().getOffset(now));
        return venue != null && venue.timezone != null ? getDateWithTimezone(venue.timezone.offset, utcWallClock) : utcWallClock;
    }
}
