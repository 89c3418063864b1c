/*
 * Robolectric tests for the food-spot group screen, driven through the real main screen and order
 * list against the test backend, whose JSON state the tests edit. Each test reaches a group
 * through openGroup: it opens the main screen once, taps the list row for a group and builds
 * GroupOrderActivity from the intent the list started. The fields main, opened and screen carry
 * that state between the helpers. After a group screen closes, backToList has to run so the list
 * receives its result. refreshOrders, runFor and looper idling let changed backend data and timers
 * reach the views before assertions read texts, visibility, dialogs or the backend's recorded
 * requests.
 */
package app.menu.menutablet.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.GroupOrderActivity;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.OrderActivity;
import app.menu.menutablet.fragments.OrderListFragment;

/** The food-spot group screen (issue 7), opened from the order list. Seed: "Hall A" on hold, "Terrace" active. */
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public class GroupOrderTest extends AppTestBase {
    /**
     * Main screen, created lazily by openGroup and then reused, so rows() and backToList always
     * act on the same instance.
     */
    private MainActivity main;
    /**
     * Intent the list started for the most recently opened group; backToList answers against it,
     * so it must belong to the group being closed.
     */
    private Intent opened;
    /**
     * Controller of the most recently opened group screen, kept so tests can drive its lifecycle
     * directly.
     */
    private ActivityController<GroupOrderActivity> screen;

    @Test
    public void openGroup() {
        GroupOrderActivity group = openGroup("Hall A");
        String shown = texts(group);
        // Each string must appear somewhere in the screen's collected texts; "2 orders" is the
        // count of Hall A's two children in the seed.
        for (String text : new String[]{"On hold", "Food spot", "Hall A", "Deliver at", "This order will be sent to the POS at", "2 orders", "Emil Novak", "Fay Olsen"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // The back button has to finish the screen itself, not just hide it.
        group.findViewById(R.id.imageButtonBack).performClick();
        assertTrue(group.isFinishing());
    }

    @Test
    public void customerDeliveryInfo() {
        GroupOrderActivity group = openGroup("Hall A");
        shadowOf(group).clickMenuItem(R.id.menuShowCustomerInfo);
        // The menu item opens a dialog, so its texts are read from the latest dialog's window
        // rather than from the activity.
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Messeplatz 1, Hall A, Germany") && shown.contains("Stand 12") && shown.contains("\"Call on arrival\""));
    }

    @Test
    public void pickedByCourier() {
        GroupOrderActivity group = openGroup("Terrace");
        group.findViewById(R.id.buttonReady).performClick();
        // Ready is sent to the backend first and the screen closes only afterwards, hence the wait
        // before checking that both Terrace children, 1009 and 1010, are now PAST.
        waitUntil("the group to close", group::isFinishing);
        assertEquals("PAST", backend.order(1009).get("tablet_status").getAsString());
        assertEquals("PAST", backend.order(1010).get("tablet_status").getAsString());
        // The list learns of the pickup only through the group's result, so it is handed back
        // before the message is looked for.
        backToList(group);
        runFor(500);
        String shown = texts(main);
        assertTrue(shown, shown.contains("Order picked up by courier"));
        // Adapter positions are compared, so the Terrace row must sort after the past-orders
        // header row.
        assertTrue("Terrace below the past header",
                rowShowing(rows(), "Terrace").getAdapterPosition() > rowShowing(rows(), "Past orders").getAdapterPosition());
    }

    @Test
    public void sendOnHoldGroupToPos() {
        GroupOrderActivity group = openGroup("Hall A");
        View button = group.findViewById(R.id.buttonPOS);
        assertTrue(texts(group).contains("Send to POS"));
        button.performClick();
        waitUntil("the POS button to go", () -> group.findViewById(R.id.layoutButtonPOS).getVisibility() != View.VISIBLE);
        // One promote request goes out for each child of the group, 1007 and 1008; the request log
        // is printed if the first check fails.
        assertTrue(backend.requests().toString(), backend.requests().contains("PUT /api/tablet/orders/1007/promote-to-send-asap"));
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1008/promote-to-send-asap"));
        assertTrue(texts(group).contains("This order will become active at"));
    }

    @Test
    public void openChildOrder() {
        GroupOrderActivity group = openGroup("Hall A");
        RecyclerView children = group.findViewById(R.id.recyclerView);
        // Adapter position 3 holds a child row; its tap must start OrderActivity for order 1007,
        // as checked below.
        children.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.layoutContainer).performClick();
        Intent child = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(OrderActivity.class.getName(), child.getComponent().getClassName());
        assertEquals(1007, child.getIntExtra("orderId", 0));
    }

    @Test
    public void sendToPosButtonComesUpWhenRegretBufferEnds() {
        main = openMainScreen();
        // The brand's 2 min buffer ends for Hall A in 4 s and for a later group, Pier, in 12 s.
        long start = System.currentTimeMillis();
        // Backend edits are made while holding the backend state's lock, the same way in every
        // test here.
        synchronized (backend.state()) {
            backend.order(1007).addProperty("created_at", bufferEndsIn(4));
            backend.order(1008).addProperty("created_at", bufferEndsIn(4));
        }
        // Pier is its own group: food spot 8, on hold, with relative pickup and send times.
        backend.addOrder(child(1101, 8, "Pier", "ON_HOLD", bufferEndsIn(12), "now+50m", "now+35m"));
        refreshOrders();
        GroupOrderActivity pier = openGroup("Pier");
        View pos = pier.findViewById(R.id.layoutButtonPOS);
        assertFalse(pos.isShown());
        // Runs until 5 s after start, e.g. if setup took 1.2 s this runs 3.8 s; the looper idle
        // then fires due timers. Hall A's buffer is over by then, Pier's is not.
        runFor(start + 5000 - System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("Hall A's timer leaves Pier alone", pos.isShown());
        // Same at 13 s after start, 1 s past Pier's buffer end, so its own timer must now bring
        // the button up.
        runFor(start + 13000 - System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(pos.isShown());
        assertTrue(texts(pier).contains("Send to POS"));
    }

    @Test
    public void badgesLeadBackToTheList() {
        GroupOrderActivity group = openGroup("Hall A");
        // Counting dialogs first lets the check below see that exactly one new dialog appears on
        // the list.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The error badge closes the group screen, and its result makes the list show the
        // unsent-order dialog.
        group.findViewById(R.id.imageViewError).performClick();
        assertTrue(group.isFinishing());
        backToList(group);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Order not sent to POS"));

        GroupOrderActivity again = openGroup("Hall A");
        RecyclerView rows = rows();
        // Starting from the top, with the looper idled so the scroll is laid out, the last visible
        // row comes before the first row past the active ones; the badge shows the active count.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        TextView badge = again.findViewById(R.id.textViewBadge);
        int activeCount = Integer.parseInt(badge.getText().toString());
        assertTrue(layout.findLastVisibleItemPosition() < activeCount);
        badge.performClick();
        backToList(again);
        // Two seconds of looper time let the list scroll after it receives the badge result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("scrolled to the rows after the active ones", layout.findLastVisibleItemPosition() >= activeCount);
    }

    @Test
    public void printerOfflineAlertReachesGroupScreen() {
        GroupOrderActivity group = openGroup("Hall A");
        synchronized (backend.state()) {
            // Takes the printer at index 1 offline; the 30 s idle lets the screen's polling notice
            // it.
            backend.state().getAsJsonArray("printers").get(1).getAsJsonObject().addProperty("is_online", false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The dialog's base context must be the group screen itself, proving the alert is raised
        // on the group and not only on the main screen.
        waitUntil("the printer alert on the group screen", () -> ShadowDialog.getLatestDialog() != null
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == group
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Printer Bar is offline."));
    }

    @Test
    public void childBadgeResultGoesOnToTheList() {
        GroupOrderActivity group = openGroup("Hall A");
        RecyclerView children = group.findViewById(R.id.recyclerView);
        children.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.layoutContainer).performClick();
        Intent childIntent = shadowOf(group).getNextStartedActivityForResult().intent;
        // The child screen is built from the exact intent the group started, so its result matches
        // when handed back.
        OrderActivity child = Robolectric.buildActivity(OrderActivity.class, childIntent).setup().get();
        child.findViewById(R.id.imageViewError).performClick();
        // The group forwards the child's badge result by finishing; the list then shows one new
        // dialog after backToList.
        shadowOf(group).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertTrue(group.isFinishing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        backToList(group);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void groupStateFollowsChildren() {
        // Dock: its only child is active and sent, but the group's send time is ahead. Pier: every child past.
        backend.addOrder(child(1101, 8, "Dock", "ACTIVE", "now-5m", "now+60m", "now-1m"));
        backend.addOrder(child(1102, 9, "Pier", "PAST", "now-60m", "now-30m", "now-45m"));
        main = openMainScreen();
        // Arguments are group name, expected state text, whether Ready shows and whether Send to
        // POS shows.
        assertState("Terrace", "Active", true, false);
        assertState("Hall A", "On hold", false, true);
        assertState("Dock", "On hold", false, false);
        assertState("Pier", "Past order", false, false);
    }

    @Test
    public void regretDisabledForAllShowsSendToPrinterAtOnce() {
        synchronized (backend.state()) {
            backend.state().getAsJsonObject("brand").addProperty("order_regret_status", "2");
            backend.state().getAsJsonObject("venue").getAsJsonObject("integration").addProperty("type_id", 2);
            // Hall A's buffer would still run 120 s, yet with these brand and venue settings the
            // button must show at once and read as a printer send.
            backend.order(1007).addProperty("created_at", bufferEndsIn(120));
        }
        GroupOrderActivity group = openGroup("Hall A");
        assertTrue(group.findViewById(R.id.layoutButtonPOS).isShown());
        assertTrue(texts(group).contains("Send to printer"));
    }

    @Test
    public void groupActionsReportFailures() {
        // From here on the backend fails requests to /ready, so the first Ready tap must report an
        // error.
        backend.failRequests("/ready", 500, 500);
        GroupOrderActivity terrace = openGroup("Terrace");
        terrace.findViewById(R.id.buttonReady).performClick();
        waitUntil("the ready error", () -> latestDialogShows("Something went wrong"));
        // After the failure the screen stays open, the overlay is gone and Ready is clickable
        // again, which the retry below depends on.
        assertFalse(terrace.isFinishing());
        assertEquals(View.GONE, terrace.findViewById(R.id.processingOverlay).getVisibility());
        assertTrue(terrace.findViewById(R.id.buttonReady).isClickable());
        backend.clearFailures();
        terrace.findViewById(R.id.buttonReady).performClick();
        waitUntil("the group to close on a second try", terrace::isFinishing);
        backend.failRequests("/promote-to-send-asap", 500, 500);
        GroupOrderActivity hallA = openGroup("Hall A");
        hallA.findViewById(R.id.buttonPOS).performClick();
        waitUntil("the POS error", () -> latestDialogShows("Order not sent to POS"));
    }

    @Test
    public void arrivalsAndCancellationsAddUpOnTheNewOrdersDialog() {
        GroupOrderActivity group = openGroup("Hall A");
        synchronized (backend.state()) {
            // Each of the three changes is followed by a refresh, so the dialog has to add up
            // events from separate refreshes.
            backend.order(1003).addProperty("is_customer_arrived", true);
        }
        refreshOrders();
        assertTrue(newOrdersDialog(group), newOrdersDialog(group).contains("1 customer(s) arrived"));
        // A copy of order 1001 with a new id and code counts as one new order.
        JsonObject order = backend.order(1001).deepCopy();
        order.addProperty("id", 1101);
        order.addProperty("code", "C1101");
        backend.addOrder(order);
        refreshOrders();
        synchronized (backend.state()) {
            backend.order(1002).addProperty("tablet_status", "CANCELED");
        }
        refreshOrders();
        String shown = newOrdersDialog(group);
        assertTrue(shown, shown.contains("1 new order(s)") && shown.contains("1 customer(s) arrived") && shown.contains("1 order(s) canceled"));
    }

    @Test
    public void refreshStopsWithTheScreenAfterAResume() {
        GroupOrderActivity group = openGroup("Hall A");
        // Pausing and resuming once more before destroying checks that a refresh started again on
        // resume is still stopped with the screen.
        screen.pause().resume().pause().stop().destroy();
        RecyclerView list = group.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // 61 s of looper time would run any refresh still scheduled; an unchanged adapter means
        // none replaced the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void soundThatCannotBeLoadedLeavesTheScreenUp() {
        DataSource sound = DataSource.toDataSource(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // MediaInfo gives the notification sound a 1000 ms duration and no preparation delay, so
        // first it loads normally.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
        GroupOrderActivity group = openGroup("Hall A");
        // From now on loading the sound throws, yet the refresh must still show its dialog and
        // leave the screen open.
        ShadowMediaPlayer.addException(sound, new IOException("no sound"));
        refreshOrders();
        assertTrue(latestDialogShows("Order not sent to POS"));
        assertFalse(group.isFinishing());
    }

    @Test
    public void customerInfoOfAGroupNoLongerListedOpensNothing() {
        GroupOrderActivity group = openGroup("Hall A");
        synchronized (backend.state()) {
            // Moving both Hall A children's delivery time to now+90m takes the group out of the
            // list after the refresh, per this test's name.
            for (int id : new int[]{1007, 1008}) backend.order(id).addProperty("delivery_at", "now+90m");
        }
        refreshOrders();
        // Resuming runs the screen's reload; the customer-info menu then must open no dialog.
        screen.pause().resume();
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(group).clickMenuItem(R.id.menuShowCustomerInfo);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void partlyRefundedActiveChildIsListedOnce() {
        synchronized (backend.state()) {
            // A partly refunded active child must still be counted once, not twice.
            backend.order(1009).addProperty("payment_status", "RefundedPartially");
        }
        RecyclerView children = openGroup("Terrace").findViewById(R.id.recyclerView);
        assertEquals("info, header and the two children", 4, children.getAdapter().getItemCount());
    }

    /**
     * Opens the named group, checks its state text and the visibility of both buttons, then closes
     * it with back.
     */
    private void assertState(String name, String tag, boolean ready, boolean pos) {
        GroupOrderActivity group = openGroup(name);
        String shown = texts(group);
        assertTrue(name + ": " + tag + " in\n" + shown, shown.contains(tag));
        assertEquals(name + " ready", ready, group.findViewById(R.id.buttonReady).isShown());
        assertEquals(name + " POS", pos, group.findViewById(R.id.buttonPOS).isShown());
        group.findViewById(R.id.imageButtonBack).performClick();
    }

    /** The texts of that screen's open new-orders dialog, or "". */
    private static String newOrdersDialog(Activity screen) {
        // Only showing dialogs that hold the cancelled-order card and wrap the given screen are
        // taken, so a dialog on another screen is ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.cardViewCancelledOrder) != null
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) return texts(dialog.getWindow().getDecorView());
        }
        return "";
    }

    private static boolean latestDialogShows(String text) {
        // Returns false when no dialog has been shown yet instead of failing.
        return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** A food-spot order of its own group, made from order 1007. */
    private JsonObject child(int id, int foodSpot, String name, String status, String createdAt, String pickupAt, String sendAt) {
        // A deep copy of 1007 keeps every other field, so only the values set here differ, e.g. id
        // 1101 gets code "C1101".
        JsonObject order = backend.order(1007).deepCopy();
        order.addProperty("id", id);
        order.addProperty("code", "C" + id);
        order.addProperty("tablet_status", status);
        order.addProperty("created_at", createdAt);
        order.addProperty("pickup_at", pickupAt);
        // Delivery time is set to the same value as pickup time.
        order.addProperty("delivery_at", pickupAt);
        order.addProperty("send_at", sendAt);
        // A new food spot id and name put the copy in a group of its own.
        JsonObject spot = order.getAsJsonObject("additional_delivery_info").getAsJsonObject("foodspot");
        spot.addProperty("id", foodSpot);
        spot.addProperty("name", name);
        return order;
    }

    /** A created_at (UTC wire time) whose 2 min regret buffer ends that many seconds from now. */
    private static String bufferEndsIn(int seconds) {
        // Example: at 10:00:00 UTC with seconds 4 this gives 09:58:04, so the 2 min buffer ends at
        // 10:00:04.
        return LocalDateTime.now(ZoneOffset.UTC).minusMinutes(2).plusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static RecyclerView.ViewHolder rowShowing(RecyclerView rows, String text) {
        // RecyclerView binds only rows near the screen, so each position is scrolled to and the
        // looper idled before its holder is read; the first match wins, or null.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(text)) return row;
        }
        return null;
    }

    private RecyclerView rows() {
        // The list lives in an OrderListFragment of the main screen; without one the test fails
        // here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no order list");
    }

    /** Opens the main screen (once), taps the list row of the group and builds the group screen from the intent the list started. */
    private GroupOrderActivity openGroup(String name) {
        if (main == null) main = openMainScreen();
        RecyclerView rows = rows();
        // Rows arrive asynchronously, so the search waits until the list has at least one.
        waitUntil("the orders", () -> rows.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = rowShowing(rows, name);
        assertNotNull("row " + name, row);
        row.itemView.findViewById(R.id.layoutContainer).performClick();
        // The row tap starts the group screen for a result; its intent is kept for backToList.
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup() runs the screen through create, start and resume, so it is visible and
        // interactive on return.
        screen = Robolectric.buildActivity(GroupOrderActivity.class, opened).setup();
        return screen.get();
    }

    /** Hands the group screen's result back to the list, as the system does when it closes. */
    private void backToList(Activity group) {
        // Passes the group screen's result code and intent to the list against the intent that
        // opened it.
        shadowOf(main).receiveResult(opened, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
    }
}
