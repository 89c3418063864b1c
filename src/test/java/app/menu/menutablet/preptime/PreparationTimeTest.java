/*
 * Drives the preparation-time pill on the main screen and the PopupActivity it starts. The popup
 * can set a temporary time, stop it, close without a result, or show an error. Robolectric records
 * started activities instead of launching them, so openPopup builds the popup from the intent the
 * main screen sent, and closePopup waits for it to finish, hands its result to the main screen and
 * resumes it. Backend venue state is read and edited under its lock, and setTemporaryTimeAtBackend
 * seeds a 25-minute temporary time before the screen opens.
 */
package app.menu.menutablet.preptime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.activities.BaseActivity;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.views.PreparationTimeView;

/** Temporary preparation time (jobs J39-J41) and the popup host (J49), from the main screen's pill. */
public class PreparationTimeTest extends AppTestBase {

    @Test
    public void setTemporaryPreparationTime() {
        MainActivity main = openMainScreen();
        PreparationTimeView pill = main.findViewById(R.id.preparationTimeView);
        // With no temporary entity at the backend, the pill starts inactive.
        assertFalse(pill.isActiveView());
        ActivityController<PopupActivity> popup = openPopup(main);
        String shown = texts(popup.get());
        for (String text : new String[]{"Preparation time", "Takeout · Delivery · Curbside · Food spot · Dine in",
                "Default\n15 min", "Temporary\n5 min", "30 min\n1 h\n3 h\nSave"}) {
            assertTrue(shown, shown.contains(text));
        }
        SeekBar slider = popup.get().findViewById(R.id.seekbar);
        // The slider moves in 5-minute steps up to 120 minutes, so its maximum is 24.
        assertEquals(120 / 5, slider.getMax());
        // Progress 5 means 5 × 5 = 25 min, the value the pill and pickup_time show afterwards.
        slider.setProgress(5);
        // The 1 h duration sets revert_at about 60 minutes ahead, which is checked below.
        popup.get().findViewById(R.id.preparation_time_button_1_h).performClick();
        popup.get().findViewById(R.id.preparation_time_apply_button).performClick();
        closePopup(main, popup);

        waitUntil("the pill to turn active", pill::isActiveView);
        assertEquals("25 min\n", texts(pill));
        JsonObject venue = backend.state().getAsJsonObject("venue");
        assertEquals(25, venue.get("pickup_time").getAsInt());
        LocalDateTime revertAt = LocalDateTime.parse(venue.getAsJsonArray("temporary_updated_entities").get(0)
                .getAsJsonObject().get("revert_at").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // revert_at is stored in UTC. The 58 to 60 minute range allows for toMinutes truncating
        // and for time passing while the test runs.
        long minutes = Duration.between(LocalDateTime.now(ZoneOffset.UTC), revertAt).toMinutes();
        assertTrue("active for " + minutes, minutes >= 58 && minutes <= 60);
    }

    @Test
    public void stopTemporaryPreparationTime() {
        // A revert time far in the future keeps the temporary time active for the whole test.
        setTemporaryTimeAtBackend("2099-01-01 10:00:00");
        MainActivity main = openMainScreen();
        PreparationTimeView pill = main.findViewById(R.id.preparationTimeView);
        assertTrue(pill.isActiveView());
        assertEquals("25 min\n", texts(pill));
        ActivityController<PopupActivity> popup = openPopup(main);
        String shown = texts(popup.get());
        // revert_at 10:00 UTC in the venue's +02:00
        assertTrue(shown, shown.contains("Temporary\n25 min\nActive until\n12:00\n"));
        // Stopping posts a revert for entity tu-9 on venue 12, and the pill drops back to the
        // default 15 min.
        popup.get().findViewById(R.id.preparation_time_stop_button).performClick();
        closePopup(main, popup);

        waitUntil("the pill to turn grey", () -> !pill.isActiveView());
        assertEquals("15 min\n", texts(pill));
        assertTrue(backend.requests().contains("POST /api/tablet/venues/12/temporary-update/tu-9/revert"));
    }

    @Test
    public void pillAndOpenPopupFollowTheServer() {
        setTemporaryTimeAtBackend("2099-01-01 10:00:00");
        MainActivity main = openMainScreen();
        PreparationTimeView pill = main.findViewById(R.id.preparationTimeView);
        ActivityController<PopupActivity> popup = openPopup(main);
        // A change made from this tablet whose status reload has not come yet (see the report: the reload after
        // E12 clears this flag at once, so the app's own flow never leaves it set for a poll).
        Settings.setUpdatedFromTablet(context(), true);
        // Moving revert_at into the past makes the next poll see the temporary time as ended.
        synchronized (backend.state()) {
            backend.state().getAsJsonObject("venue").getAsJsonArray("temporary_updated_entities").get(0)
                    .getAsJsonObject().addProperty("revert_at", "2000-01-01 00:00:00");
        }
        // Thirty seconds of looper time lets the poll run and close the open popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        closePopup(main, popup);
        // A popup closed by the server change returns no result to the main screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(popup.get()).getResultCode());

        waitUntil("the pill to turn grey", () -> !pill.isActiveView());
        assertEquals("15 min\n", texts(pill));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void popupClosesWithoutResult() {
        MainActivity main = openMainScreen();
        // Three ways to close: the close icon, a tap at (5, 5) with no movement, and the back
        // button. None may return a result or send a request.
        for (Consumer<PopupActivity> close : java.util.List.<Consumer<PopupActivity>>of(
                p -> p.findViewById(R.id.preparation_time_icon_close).performClick(),
                p -> touch(p.findViewById(R.id.scroll_view_fragment), 5, 5),
                PopupActivity::onBackPressed)) {
            ActivityController<PopupActivity> popup = openPopup(main);
            close.accept(popup.get());
            closePopup(main, popup);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(popup.get()).getResultCode());
            assertNull(shadowOf(popup.get()).getResultIntent());
        }
        runFor(300);
        // After all three closes, no temporary-update request reaches the backend.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("temporary-update"));
    }

    @Test
    public void scrollingThePopupKeepsItOpen() {
        ActivityController<PopupActivity> popup = openPopup(openMainScreen());
        // A drag from y 300 to y 150 is a scroll, not a tap, so the popup must stay open.
        touch(popup.get().findViewById(R.id.scroll_view_fragment), 300, 150);
        runFor(500);
        assertFalse(popup.get().isFinishing());
    }

    @Test
    public void unknownFlowShowsTheErrorModal() {
        openMainScreen();
        // Flow 99 matches no popup flow the activity knows, so it shows the error modal instead.
        Intent intent = new Intent(context(), PopupActivity.class).putExtra(BaseActivity.INTENT_POP_SCREEN_FLOW, 99);
        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(popup.get());
        assertTrue(shown, shown.contains("Marking as ready failed\nThe order could not be marked as ready. Please try again."));
        popup.get().findViewById(R.id.buttonClose).performClick();
        waitForFinish(popup.get());
    }

    @Test
    public void failingChangeShowsTheErrorScreen() {
        // Every temporary-update request fails, so applying ends on the main screen's error
        // screen.
        backend.failRequests("temporary-update", 500, 500);
        MainActivity main = openMainScreen();
        ActivityController<PopupActivity> popup = openPopup(main);
        popup.get().findViewById(R.id.preparation_time_apply_button).performClick();
        closePopup(main, popup);

        waitUntil("the error screen", () -> texts(main).contains("Something went wrong"));
        assertTrue(texts(main.findViewById(R.id.frameContent)).contains("Something went wrong\n"));
        // The loading overlay is hidden again after the failure, and the pill stays inactive.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.loading_overlay_main_screen).getVisibility());
        assertFalse(((PreparationTimeView) main.findViewById(R.id.preparationTimeView)).isActiveView());
    }

    /** The stand-in's venue with a temporary preparation time of 25 min (default 15) until revertAt (UTC). */
    private void setTemporaryTimeAtBackend(String revertAt) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", "tu-9");
        entity.addProperty("parent_type", "Venue");
        entity.addProperty("revert_at", revertAt);
        entity.addProperty("previous_value", 15);
        JsonArray entities = new JsonArray();
        entities.add(entity);
        synchronized (backend.state()) {
            JsonObject venue = backend.state().getAsJsonObject("venue");
            venue.addProperty("pickup_time", 25);
            venue.add("temporary_updated_entities", entities);
        }
    }

    /** Taps the pill (past its 1 s debounce) and starts the popup from the intent the main screen launched. */
    private static ActivityController<PopupActivity> openPopup(MainActivity main) {
        // A second of looper time gets past the pill's debounce, so the click below isn't ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.findViewById(R.id.preparationTimeView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen is paused, as it would be when the popup comes up over it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** Lets the popup fade out and finish, hands its result back and brings the main screen back. */
    private static void closePopup(MainActivity main, ActivityController<PopupActivity> popup) {
        // The popup has to finish before its result code is final and can be handed back.
        waitForFinish(popup.get());
        // Pausing the popup before delivering the result follows the order Android uses when
        // returning to the caller.
        popup.pause();
        shadowOf(main).receiveResult(popup.get().getIntent(), shadowOf(popup.get()).getResultCode(),
                shadowOf(popup.get()).getResultIntent());
        // What ActivityController.resume() does; an activity built elsewhere has no controller here.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // Stopping and destroying the popup ends its lifecycle, so nothing from it carries into
        // the next open.
        popup.stop().destroy();
    }

    /** A finger put down at (50, fromY) and lifted at (50, toY). */
    private static void touch(View view, float fromY, float toY) {
        // All three events share one down time, and x stays at 50, so only y changes between down
        // and up.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static void waitForFinish(Activity popup) {
        waitUntil("the popup to finish", () -> {
            // Each check advances the looper 100 ms, which lets the fade-out animation run until
            // the popup calls finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return popup.isFinishing();
        });
    }
}
