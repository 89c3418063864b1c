/*
 * Checks the dialogs the main screen raises from polled orders and status: counts of new, arrived
 * and cancelled orders, orders not sent to the POS, and offline printers. The 800dp-tall screen
 * replaces the base class's tall one, so only part of the list is laid out and tapping a dialog
 * card has to scroll it. Polls are reached by advancing the main looper with idleFor, and scroll()
 * steps the smooth scroll frame by frame. newOrdersDialog picks out the new-orders dialog by its
 * cancelled-order card.
 */
package app.menu.menutablet.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.menu.menutablet.R;
import app.menu.menutablet.views.OrderItemView;

/** Alerts raised by the orders and the status (J15, J16); a short screen, so that tapping a card has to scroll. */
@Config(qualifiers = "w1280dp-h800dp")
public class OrderAlertsTest extends OrdersTestBase {

    @Test
    public void newOrdersDialogCountsNewAndArrivedOrdersAndItsCardScrollsToThem() {
        activity = openMainScreen();
        // dialogTexts joins the text of every open dialog, so this one string covers both the
        // new-order count and the arrival count.
        waitUntil("the new-orders dialog", () -> dialogTexts().contains("9 new order(s)\nTap to view\n1 customer(s) arrived\nTap to view\n"));
        assertFalse(dialogTexts().contains("canceled"));
        scroll();
        // Before the tap the list is at the top: the last visible position is above 0 but below 9,
        // so the target rows are off screen.
        assertTrue(layout().findLastVisibleItemPosition() > 0 && layout().findLastVisibleItemPosition() < 9);

        // Tapping the card must scroll far enough for position 9 or later to come into view.
        newOrdersDialog().findViewById(R.id.cardView).performClick();
        scroll();
        assertTrue(layout().findLastVisibleItemPosition() >= 9);
        waitUntil("the manual-orders notice", () -> dialogTexts().contains("Manual orders detected\nPlease enter these orders into the POS manually.\n"));
    }

    @Test
    public void cancelledOrderRaisesTheDialogAndItsCardScrollsToIt() {
        activity = openMainScreen();
        waitUntil("the first dialog", () -> dialogTexts().contains("new order(s)"));
        closeDialogs();
        // Backend state is edited under its lock so the change doesn't interleave with a request
        // being answered.
        synchronized (backend.state()) {
            backend.order(1001).addProperty("tablet_status", "CANCELED");
        }
        // Sixty seconds of looper time lets the next poll fetch the cancelled status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the cancelled-order dialog", () -> dialogTexts().contains("1 order(s) canceled\nTap to view\n"));
        assertFalse(dialogTexts().contains("new order(s)"));
        scroll();
        // Right after the dialog the list is still at the top: the Active header shows and no
        // Canceled tag is laid out yet.
        assertTrue(texts(list()).contains("Active") && !texts(list()).contains("Canceled"));

        newOrdersDialog().findViewById(R.id.cardViewCancelledOrder).performClick();
        scroll();
        // After the card tap, the last visible row should be the cancelled order, tagged
        // "Canceled".
        View cancelled = layout().findViewByPosition(layout().findLastVisibleItemPosition());
        assertTrue(cancelled instanceof OrderItemView && texts(cancelled).contains("Canceled"));
    }

    @Test
    public void arrivedCustomersStayOnTheDialogWhenNewOrdersFollow() {
        activity = openMainScreen();
        waitUntil("the first dialog", () -> dialogTexts().contains("new order(s)"));
        closeDialogs();
        synchronized (backend.state()) {
            backend.order(1001).addProperty("is_customer_arrived", true);
        }
        refreshOrders();
        waitUntil("the arrival", () -> dialogTexts().contains("1 customer(s) arrived\n"));
        // A copy of 1011 under a new id and ACTIVE status counts as a new order on the next
        // refresh.
        JsonObject order = backend.order(1011).deepCopy();
        order.addProperty("id", 1020);
        order.addProperty("tablet_status", "ACTIVE");
        backend.addOrder(order);
        refreshOrders();
        waitUntil("the new order", () -> dialogTexts().contains("1 new order(s)\n"));
        // The exact text shows the arrival line is kept alongside the new count, not replaced by
        // it.
        assertEquals("1 new order(s)\nTap to view\n1 customer(s) arrived\nTap to view\n", texts(newOrdersDialog().getWindow().getDecorView()));
    }

    @Test
    public void failedSendAndOfflinePrintersRaiseTheirDialogsOncePerEpisode() {
        activity = openMainScreen();
        waitUntil("the not-sent dialog", () -> dialogTexts().contains(
                "Order not sent to POS\nSome orders could not be sent to the POS. Please enter them manually.\n"));
        closeDialogs();
        synchronized (backend.state()) {
            // The first two printers go offline, matching "Kitchen" and "Bar" in the expected
            // dialog.
            for (int i = 0; i < 2; i++) backend.state().getAsJsonArray("printers").get(i).getAsJsonObject().addProperty("is_online", false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil("the printer dialog", () -> dialogTexts().contains("Printer offline\nPrinter Kitchen is offline.\nPrinter Bar is offline.\n"));
        closeDialogs();

        // A further minute of polls plus 1.5 s of running raises no dialog again, since both
        // conditions are still the same episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        runFor(1500);
        assertEquals("", dialogTexts());
    }

    private Dialog newOrdersDialog() {
        // Only the new-orders dialog has cardViewCancelledOrder. Throwing AssertionError makes the
        // test fail with a message instead of a null pointer.
        for (Dialog dialog : openDialogs()) if (dialog.findViewById(R.id.cardViewCancelledOrder) != null) return dialog;
        throw new AssertionError("no new-orders dialog");
    }

    private LinearLayoutManager layout() {
        return (LinearLayoutManager) list().getLayoutManager();
    }

    /** Lets the list's smooth scroll run its frames. */
    private static void scroll() {
        // One hundred idles of 16 ms each give the smooth scroll about 1.6 s of frames.
        for (int frame = 0; frame < 100; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
