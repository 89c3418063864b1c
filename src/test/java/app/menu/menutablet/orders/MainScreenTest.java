package app.menu.menutablet.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.menu.menutablet.R;
import app.menu.menutablet.Region;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.activities.StartActivity;
import app.menu.menutablet.fragments.AvailableItemsFragment;
import app.menu.menutablet.fragments.OrderListFragment;
import app.menu.menutablet.utils.Settings;

/** The main screen, its drawer and the status it keeps current (J10, J11, J12, J50, J52). */
public class MainScreenTest extends OrdersTestBase {

    @Test
    public void mainScreenShowsToolbarPreparationTimeAndOrders() {
        // openOrders also sets activity, which the checks below read.
        openOrders();
        assertEquals("Orders", ((TextView) activity.findViewById(R.id.header_menu_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_overlay_main_screen).getVisibility());
        String screen = texts(activity);
        // The pill shows the venue's preparation time with the Active state.
        assertTrue(screen, screen.contains("15 min\nActive\n"));
        assertTrue(screen, screen.contains("Hide past orders\nPast orders\n"));
    }

    @Test
    public void statusServerErrorOnLoadOpensTheNoConnectionScreen() {
        // A stored region and token let StartActivity go on to the main screen.
        Settings.setRegion(context(), Region.EU.name());
        Settings.setToken(context(), backend.loginCode());
        Robolectric.buildActivity(StartActivity.class).setup();
        // The intent StartActivity started is kept, so the failure can be set up before
        // MainActivity is built from it.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Status requests answer 500 from the moment the main screen loads.
        backend.failRequests("tablet/status", 500, 500);
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Peeking waits for the start without consuming it, so the next line can read it.
        waitUntil("the no-connection screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NoConnectionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsVenueAndSwitchesBetweenOrdersAndMenuAvailability() {
        openOrders();
        activity.findViewById(R.id.open_menu_icon).performClick();
        settle();
        // The drawer's texts are read from the whole window, header included.
        String drawer = texts(activity.findViewById(R.id.drawer_items).getRootView());
        assertTrue(drawer, drawer.contains("Main Street\nEU-12\n"));
        assertTrue(drawer, drawer.contains("Version 4.58.5"));

        pickDrawerItem(1);
        assertEquals("Menu availability", ((TextView) activity.findViewById(R.id.header_menu_title)).getText().toString());
        // Menu availability replaces the content of frameContent, and the pill is hidden while it
        // shows.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof AvailableItemsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.preparationTimeView).getVisibility());

        activity.findViewById(R.id.open_menu_icon).performClick();
        settle();
        pickDrawerItem(0);
        assertEquals("Orders", ((TextView) activity.findViewById(R.id.header_menu_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof OrderListFragment);
        // Back on Orders, the pill shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preparationTimeView).getVisibility());
    }

    @Test
    public void refreshSettingsFetchesTheStatusAgain() {
        openOrders();
        synchronized (backend.state()) {
            backend.state().getAsJsonObject("venue").addProperty("name", "Harbour Street");
        }
        // Requests are counted before the refresh, so exactly one more status fetch is expected.
        int before = requests("GET /api/tablet/status");
        activity.findViewById(R.id.open_menu_icon).performClick();
        settle();
        activity.findViewById(R.id.menu_refresh_settings).performClick();
        waitUntil("the new status", () -> "Harbour Street".equals(TabletService.getInstance(context()).getVenue().getName()));
        assertEquals(before + 1, requests("GET /api/tablet/status"));
        settle();
        // The drawer closes once the refresh is done.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.main_drawer)).isDrawerOpen(android.view.Gravity.START));

        activity.findViewById(R.id.open_menu_icon).performClick();
        settle();
        // Reopening the drawer shows the new venue name.
        assertEquals("Harbour Street", ((TextView) activity.findViewById(R.id.menu_venue_name)).getText().toString());
    }

    @Test
    public void statusPollEvery30SecondsKeepsTabletVenueBrandAndPrintersCurrent() {
        openOrders();
        synchronized (backend.state()) {
            JsonObject tablet = backend.state().getAsJsonArray("tablets").get(0).getAsJsonObject();
            tablet.addProperty("name", "Bar tablet");
            tablet.addProperty("use_notifications", 2);
            backend.state().getAsJsonObject("venue").addProperty("pickup_time", 25);
            backend.state().getAsJsonObject("brand").addProperty("name", "Burger Bros");
            // The second printer goes offline and should surface as a dialog after the poll.
            backend.state().getAsJsonArray("printers").get(1).getAsJsonObject().addProperty("is_online", false);
        }
        int before = requests("GET /api/tablet/status");
        // 29 seconds of looper time plus 500 ms of running must not yet bring a poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        runFor(500);
        assertEquals(before, requests("GET /api/tablet/status"));

        // One more second reaches 30 seconds, and the poll fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the polled status", () -> "Burger Bros".equals(TabletService.getInstance(context()).getBrand().getName()));
        // The tablet name and notification type are stored in Settings.
        assertEquals("Bar tablet", Settings.getName(context()));
        assertEquals(2, Settings.getNotificationType(context()));
        // The venue's pickup time lands in TabletService and, through it, in the pill.
        assertEquals(25, TabletService.getInstance(context()).getVenue().getPickupTime());
        waitUntil("the pill", () -> texts(activity.findViewById(R.id.preparationTimeView)).contains("25 min"));
        waitUntil("the printer dialog", () -> dialogTexts().contains("Printer Bar is offline."));
    }

    @Test
    public void mainScreenKeepsTheScreenOn() {
        openOrders();
        int flags = activity.getWindow().getAttributes().flags;
        // The flag is a bit in the window's attributes, so only that bit is tested.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Lets the drawer's open or close animation finish: the drawer slides on each drawing of the screen. */
    private void settle() {
        // A 1x1 bitmap is enough, since only the drawing pass moves the drawer. 50 frames of 20 ms
        // give it one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Clicks the container inside the item at that adapter position, then lets the drawer close.
     */
    private void pickDrawerItem(int position) {
        RecyclerView items = activity.findViewById(R.id.drawer_items);
        items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_item_container_menu).performClick();
        settle();
    }
}
