package app.menu.menutablet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.function.BooleanSupplier;

import app.menu.menutablet.stubs.BackendStandIn;

/**
 * Base of the app's tests: a fresh backend stand-in per test, the app pointed at it, helpers to let the main looper
 * run while Volley's requests answer, and a reset of the app's process-wide singletons after each test (Robolectric
 * keeps static fields between tests, a real process would start anew).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        allowPatch();
        backend = BackendStandIn.start(0);
        System.setProperty("menutablet.backend", backend.getBaseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        for (Class<?> type : new Class<?>[]{TabletService.class, app.menu.menutablet.volley.VolleySingleton.class,
                app.menu.menutablet.data.MenuTabletDatabase.class, app.menu.menutablet.utils.OrderRegretTimerHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof androidx.room.RoomDatabase) ((androidx.room.RoomDatabase) value).close();
            field.set(null, null);
        }
        backend.stop();
        System.clearProperty("menutablet.backend");
    }

    /** Starts the app from its launcher as a tablet that is set up (region and set-up code stored): the main screen. */
    protected app.menu.menutablet.activities.MainActivity openMainScreen() {
        app.menu.menutablet.utils.Settings.setRegion(context(), Region.EU.name());
        app.menu.menutablet.utils.Settings.setToken(context(), backend.loginCode());
        org.robolectric.Robolectric.buildActivity(app.menu.menutablet.activities.StartActivity.class).setup();
        // A set-up tablet keeps the strings its login (J04) downloaded; load them the way the login does.
        boolean[] strings = {false};
        TabletService.getInstance(context()).getStatusInitial(context(), r -> strings[0] = true, e -> fail("status: " + e));
        waitUntil("the strings", () -> strings[0]
                && !"unknown".equals(app.menu.menutablet.resources.StringResourceManager.get().getString("order_status_active")));
        // A set-up tablet also knows its venue from an earlier status poll, so the first orders come in its zone.
        TabletService.getInstance(context()).startStatusRefreshing();
        waitUntil("the venue", () -> TabletService.getInstance(context()).getVenue() != null);
        Object primed = TabletService.getInstance(context()).getVenue();
        android.content.Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        app.menu.menutablet.activities.MainActivity activity = org.robolectric.Robolectric
                .buildActivity(app.menu.menutablet.activities.MainActivity.class, main).setup().get();
        // Both of the main screen's first status requests (its own and the list's poll) have answered.
        waitUntil("the main screen's status", () -> TabletService.getInstance(context()).getVenue() != primed
                && activity.findViewById(R.id.loading_overlay_main_screen).getVisibility() == android.view.View.GONE);
        runFor(500);
        return activity;
    }

    /** Polls the orders now, as pull to refresh does, and lets the merge run. */
    protected void refreshOrders() {
        long polls = ordersPolls();
        TabletService.getInstance(context()).refreshOrdersNow();
        waitUntil("the orders poll", () -> ordersPolls() > polls);
        runFor(500);
    }

    /** How many orders polls the backend has answered so far. */
    protected long ordersPolls() {
        return backend.requests().stream().filter(r -> r.startsWith("GET /api/tablet/orders")).count();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while requests answer on Volley's threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while, for things that must not happen. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The JVM's HttpURLConnection, which Volley uses under Robolectric, refuses the PATCH method that Android's
     * accepts; the menu availability requests need it, so the test JVM's list of methods gets PATCH added.
     */
    @SuppressWarnings("removal")
    static synchronized void allowPatch() throws Exception {
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Object base = unsafe.staticFieldBase(methods);
        long offset = unsafe.staticFieldOffset(methods);
        String[] known = (String[]) unsafe.getObject(base, offset);
        if (java.util.Arrays.asList(known).contains("PATCH")) return;
        String[] more = java.util.Arrays.copyOf(known, known.length + 1);
        more[known.length] = "PATCH";
        unsafe.putObject(base, offset, more);
    }
}
