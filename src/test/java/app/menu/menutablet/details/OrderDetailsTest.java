/*
 * Drives the order details screen end to end. Each test opens the main screen, taps an order row
 * and builds the details screen from the intent the list started. It then works the screen's menu,
 * dialogs and buttons, checking the shown texts and the backend's recorded requests and order
 * JSON. The fields main, opened and controller carry one open screen from openOrder to backToList,
 * so backToList needs an earlier openOrder. Answers arrive on Volley's threads, so outcomes are
 * awaited with waitUntil instead of asserted straight after a click.
 */
package app.menu.menutablet.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.OrderActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.adapters.OrderAdapter;
import app.menu.menutablet.fragments.OrderListFragment;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.utils.PopupFlow;
import app.menu.menutablet.utils.Settings;

/**
 * The order details screen (issue 6, J21-J32), opened from the order list. Seed: #1 (1001) takeout with a discount,
 * a discount card and cancellation reasons; #2 (1002) delivery with a driver and delivery info; #11 (1011) on hold;
 * "Noah Weber" (5002) a manual order.
 */
@Config(qualifiers = "w1280dp-h5000dp")
public class OrderDetailsTest extends AppTestBase {
    /**
     * Created lazily by openOrder. A test that calls openMainScreen itself stores the result here
     * first, so openOrder reuses that screen.
     */
    private MainActivity main;
    /**
     * The intent the list started for the current details screen. backToList returns the result
     * against this same intent.
     */
    private Intent opened;
    /**
     * Lifecycle controller of the current details screen, which backToList pauses, stops and
     * destroys.
     */
    private ActivityController<OrderActivity> controller;

    @Test
    public void openRegularAndManualOrder() {
        OrderActivity details = openOrder("#1", 1001);
        String shown = texts(details);
        // Each string only has to appear somewhere in the flattened screen texts; their order is
        // not checked.
        for (String text : new String[]{"Takeout", "Ana Diaz", "No onions", "Show discount cards", "Burger", "Cheese",
                "\"well done\"", "Fries", "Happy hour", "Subtotal", "VAT", "Total paid", "15,45 €"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // A takeout order offers cancel but neither delivery delay nor driver information.
        Menu menu = menu(details);
        assertTrue(menu.findItem(R.id.menuCancelOrder).isVisible());
        assertFalse(menu.findItem(R.id.menuDelayDeliveryOrder).isVisible());
        assertFalse(menu.findItem(R.id.menuShowDriverInformation).isVisible());
        // backToList then finishes the screen and resumes the list, so the second order opens from
        // the same main screen.
        details.findViewById(R.id.imageButtonBack).performClick();
        backToList();

        OrderActivity manual = openOrder("Noah Weber", 5002);
        shown = texts(manual);
        assertTrue(shown, shown.contains("Manual order") && shown.contains("Extra ketchup") && shown.contains("6,00 €"));
        assertFalse(menu(manual).findItem(R.id.menuRefundOrder).isVisible());
    }

    @Test
    public void readyReturnsToListWhichMovesTheRowToPast() {
        OrderActivity details = openOrder("#1", 1001);
        // Ready closes the details screen on its own, and the backend then holds the order as
        // PAST.
        details.findViewById(R.id.buttonReady).performClick();
        waitUntil("the details to close", details::isFinishing);
        assertEquals("PAST", backend.order(1001).get("tablet_status").getAsString());
        backToList();
        String list = texts(rows());
        // texts lists rows in layout order, so #1 after the "Past orders" header means the row
        // moved into the past section. The surrounding newlines keep "#11" from matching.
        assertTrue(list, list.indexOf("\n#1\n") > list.indexOf("Past orders"));
        waitUntil("the snackbar", () -> texts(main).contains("Notification sent to #1"));
    }

    @Test
    public void sendOnHoldOrderToPos() {
        // The backend's JSON is edited under its state lock, because its request threads read the
        // same objects.
        synchronized (backend.state()) {
            // Five minutes ago is past the 2 minute regret buffer used in the next test, so the
            // POS button is offered at once.
            backend.order(1011).addProperty("created_at", wireDate(LocalDateTime.now(ZoneOffset.UTC).minusMinutes(5)));
        }
        OrderActivity details = openOrder("#11", 1011);
        assertTrue(details.findViewById(R.id.buttonPOS).isShown());
        assertTrue(texts(details).contains("Send to POS"));
        details.findViewById(R.id.buttonPOS).performClick();
        // The PUT answers on Volley's threads, and the button hides only once the response reaches
        // the main looper.
        waitUntil("the POS button to go", () -> !details.findViewById(R.id.buttonPOS).isShown());
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1011/promote-to-send-asap"));
        assertEquals("ACTIVE", backend.order(1011).get("tablet_status").getAsString());
    }

    @Test
    public void posButtonShowsWhenRegretBufferEndsWithoutAPoll() {
        // The main screen opens before the order is added, so the order arrives through a later
        // poll.
        main = openMainScreen();
        // An on-hold order whose 2 min regret buffer ends in 4 s.
        long start = System.currentTimeMillis();
        // A copy keeps #11 unchanged while giving the new order the same on-hold shape. The new id
        // and pickup code make its row "#16".
        JsonObject order = backend.order(1011).deepCopy();
        order.addProperty("id", 1016);
        order.addProperty("pickup_code", "16");
        // Example: start at 12:00:00 gives created_at 11:58:04, and with a 2 minute buffer the
        // buffer ends at 12:00:04.
        order.addProperty("created_at", wireDate(LocalDateTime.now(ZoneOffset.UTC).minusMinutes(2).plusSeconds(4)));
        backend.addOrder(order);
        refreshOrders();
        OrderActivity details = openOrder("#16", 1016);
        assertFalse(details.findViewById(R.id.buttonPOS).isShown());
        // Recorded so the end can prove the button appeared without another orders poll.
        long polls = ordersPolls();
        // Real time runs to 5 s after start, 1 s past the buffer end, so date checks that read the
        // system clock see the buffer as over.
        runFor(start + 5000 - System.currentTimeMillis());
        // Delayed looper tasks run only once Robolectric's looper clock advances, which idleFor
        // does by 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(details.findViewById(R.id.buttonPOS).isShown());
        assertEquals("no orders poll", polls, ordersPolls());
    }

    @Test
    public void cancelWithReasonRaisesNoCancelledAlert() {
        OrderActivity details = openOrder("#1", 1001);
        pick(details, R.id.menuCancelOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.radioGroupCancellationReasons);
        // One radio button per cancellation reason of the order, in the order the backend sends
        // them.
        assertEquals("Out of stock\nKitchen closed\nCustomer request\n", texts(reasons));
        // Confirm stays disabled until a reason is checked.
        assertFalse(dialog.findViewById(R.id.button).isEnabled());
        reasons.getChildAt(1).performClick();
        assertTrue(((RadioButton) reasons.getChildAt(1)).isChecked());
        dialog.findViewById(R.id.button).performClick();
        waitUntil("the canceled order", () -> texts(details).contains("This order was canceled."));
        assertEquals("CANCELED", backend.order(1001).get("tablet_status").getAsString());
        // The locally stored cancel flag. The end of the test checks that no cancelled alert
        // follows once the list sees the order canceled.
        assertTrue(Settings.getCancelledOrder(context(), 1001));
        assertFalse(dialog.isShowing());
        assertFalse(menu(details).findItem(R.id.menuCancelOrder).isVisible());

        details.findViewById(R.id.imageButtonBack).performClick();
        backToList();
        waitUntil("the list to show #1 canceled", () -> texts(rows()).contains("#1\nCanceled\n"));
        runFor(500);
        // No newer dialog has been shown since the cancel dialog, so the list raised no alert for
        // an order this tablet cancelled itself.
        assertSame("no cancelled alert after the cancel dialog", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelManualOrderThroughItsStatus() {
        OrderActivity details = openOrder("Noah Weber", 5002);
        pick(details, R.id.menuCancelOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroupCancellationReasons)).getChildAt(2).performClick();
        dialog.findViewById(R.id.button).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        // A manual order is cancelled through its status endpoint, and the backend stores the
        // status text "Cancelled".
        assertTrue(backend.requests().contains("POST /api/tablet/manual-orders/5002/update-status"));
        assertEquals("Cancelled", backend.order(5002).get("status").getAsString());
        assertTrue(Settings.getCancelledOrder(context(), 5002));
    }

    @Test
    public void cancelFailureShowsCancelFailedDialog() {
        // Makes the backend answer cancel requests with errors, so the order must stay active.
        backend.failRequests("/cancel", 500, 500);
        OrderActivity details = openOrder("#1", 1001);
        pick(details, R.id.menuCancelOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroupCancellationReasons)).getChildAt(0).performClick();
        dialog.findViewById(R.id.button).performClick();
        // The error dialog replaces the cancel dialog as the latest one once the failed response
        // arrives.
        waitUntil("the error", () -> latestDialogShows("Order not canceled"));
        assertFalse(dialog.isShowing());
        assertEquals("ACTIVE", backend.order(1001).get("tablet_status").getAsString());
        // No local cancel flag is stored when the backend refused.
        assertFalse(Settings.getCancelledOrder(context(), 1001));
    }

    @Test
    public void refund() {
        OrderActivity details = openOrder("#1", 1001);
        pick(details, R.id.menuRefundOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonRefund).performClick();
        waitUntil("the refunded order", () -> texts(details).contains("This order was refunded."));
        assertEquals("RefundedFully", backend.order(1001).get("payment_status").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refundsShowAfterTheirItems() {
        synchronized (backend.state()) {
            JsonObject order = backend.order(1001);
            // The Burger's refund lists no modifiers; the Fries, without a comment, are refunded twice.
            for (String refunded : new String[]{"'9001'", "'9002', modifiers: []", "'9002', modifiers: []"}) {
                // JsonParser is lenient, so the single-quoted values and unquoted keys of this
                // literal parse. Each refunded string becomes the order_item_id, sometimes
                // followed by a modifiers list.
                order.getAsJsonArray("refunds").add(JsonParser.parseString(
                        "{items: [{id: '1', quantity: 1, order_item_id: " + refunded + "}], combo_meals: [], discounts: []}"));
            }
        }
        RecyclerView list = openOrder("#1", 1001).findViewById(R.id.recyclerView);
        StringBuilder refunded = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Refund rows are told apart by being drawn with alpha below 1.
            if (list.getChildAt(i).getAlpha() < 1) refunded.append(texts(list.getChildAt(i)));
        }
        // (?s) lets .* cross lines. The Burger row still shows Cheese although its refund lists no
        // modifiers, and the two Fries refunds show as one row of quantity 2.
        assertTrue(refunded.toString(), refunded.toString().matches("(?s)1\nBurger\n.*Cheese.*\n2\nFries\n.*"));
    }

    @Test
    public void comboItemShowsItsPriceLevel() {
        synchronized (backend.state()) {
            JsonObject combo = backend.order(1006).getAsJsonArray("combo_meals").get(0).getAsJsonObject();
            // The third combo item is copied and given a price level name, then appended to
            // combo_items.
            JsonObject item = combo.getAsJsonArray("items").get(2).getAsJsonObject().deepCopy();
            item.getAsJsonObject("price_level").addProperty("name", "Large");
            combo.getAsJsonArray("combo_items").add(item);
        }
        // Order 1006's row is titled "23", without a hash.
        assertTrue(texts(openOrder("23", 1006)).contains("Large"));
    }

    @Test
    public void delayDeliveryShowsDelayedForInTheList() {
        OrderActivity details = openOrder("#2", 1002);
        // Read from TabletService's cached order, to compare after the list has merged the delay.
        String before = TabletService.getInstance(context()).getOrderById(1002).getDeliveryAt();
        pick(details, R.id.menuDelayDeliveryOrder);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelay).performClick();
        waitUntil("the details to close", details::isFinishing);
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1002/delay-delivery"));
        // The default delay the dialog sends is recorded as 10.
        assertEquals(10, backend.order(1002).get("delivery_delay_time").getAsInt());
        backToList();
        String after = TabletService.getInstance(context()).getOrderById(1002).getDeliveryAt();
        // The cached order changed only after the list was resumed and merged the new data.
        assertFalse(after.equals(before));
        waitUntil("the snackbar", () -> texts(main).contains("Order delayed until " + after));
    }

    @Test
    public void resendNotification() {
        OrderActivity details = openOrder("#1", 1001);
        pick(details, R.id.menuResendNotification);
        waitUntil("the snackbar", () -> texts(details).contains("Notification sent to #1"));
        assertTrue(backend.requests().contains("GET /api/tablet/orders/1001/resend-notification"));
    }

    @Test
    public void phoneDriverAndDeliveryInfoDialogsShowTheOrdersData() {
        OrderActivity details = openOrder("#2", 1002);
        // latestDialogShows looks only at the newest dialog, so each check follows its own pick.
        pick(details, R.id.menuShowPhone);
        assertTrue(latestDialogShows("+4915100000002"));
        pick(details, R.id.menuShowDriverInformation);
        assertTrue(latestDialogShows("Dora Driver") && latestDialogShows("+4915100000009"));
        pick(details, R.id.menuShowCustomerInfo);
        for (String text : new String[]{"Lindenstrasse 5, Berlin, Germany", "10969", "52.5", "13.4", "3rd floor", "\"Back door\""}) {
            assertTrue(text, latestDialogShows(text));
        }
    }

    @Test
    public void discountCardsOpenThePopupWithTheOrdersCards() {
        OrderActivity details = openOrder("#1", 1001);
        // clickText searches the recycler's views for this exact text.
        clickText(details.findViewById(R.id.recyclerView), "Show discount cards");
        Intent popup = shadowOf(details).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(PopupFlow.DISCOUNT_CARDS, PopupFlow.detachFrom(new Intent(popup)));
        assertEquals(1001, popup.getIntExtra("orderId", 0));
        PopupActivity cards = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        // Gives the popup a second of looper time to load the order's cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = texts(cards);
        assertTrue(shown, shown.contains("Discount cards") && shown.contains("Student card") && shown.contains("STU-4711"));
    }

    @Test
    public void sendManualOrderToDispatch() {
        synchronized (backend.state()) {
            // With this venue flag the manual order shows the send-to-dispatch banner.
            backend.state().getAsJsonObject("venue").addProperty("has_delivery_integration", true);
        }
        OrderActivity details = openOrder("Noah Weber", 5002);
        assertTrue(texts(details).contains("Send this order to dispatch?"));
        // The banner leaves the toolbar's overflow and back arrow reachable, and opens the popup itself.
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The toolbar's last child is taken as the action menu view, and its first child is tapped
        // as the overflow button.
        tap(details, ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(0));
        assertTrue("overflow menu", toolbar.isOverflowMenuShowing());
        toolbar.hideOverflowMenu();
        tap(details, details.findViewById(R.id.dispatch_snackbar_root));
        // The banner starts the popup for a result, so the request intent is read from that
        // record.
        Intent popupIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        tap(details, details.findViewById(R.id.imageButtonBack));
        assertTrue("back closes the screen", details.isFinishing());
        assertEquals(PopupFlow.SEND_TO_DISPATCH, PopupFlow.detachFrom(new Intent(popupIntent)));
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, popupIntent).setup().get();
        popup.findViewById(R.id.dsp_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.isFinishing());
        // Robolectric does not pass results between separately built activities, so the popup's
        // result code and intent are handed over by hand.
        shadowOf(details).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        waitUntil("the confirmation", () -> texts(details).contains("Order sent to dispatch"));
        assertTrue(backend.requests().contains("GET /api/tablet/manual-orders/5002/send-to-dsp"));
        assertTrue(backend.order(5002).get("sent_to_dispatch").getAsBoolean());
    }

    @Test
    public void subtotalRowShowsOnlyTheRowsOfTheOrderBoundLast() {
        // #2: delivery with a discount, a minimum fee, a tip, a refund and cash; then #6, a plain takeout, in its holder.
        synchronized (backend.state()) {
            JsonObject delivery = backend.order(1002);
            // Each of these order fields is set to 100, and the minimum order amount to 2000, so
            // the delivery order has extra subtotal rows.
            for (String field : new String[]{"tip", "refunded", "discount"}) delivery.addProperty(field, 100);
            delivery.addProperty("minimal_order_amount", 2000);
        }
        RecyclerView list = openOrder("#2", 1002).findViewById(R.id.recyclerView);
        OrderAdapter adapter = (OrderAdapter) list.getAdapter();
        // The subtotal row sits second from the end of the adapter.
        RecyclerView.ViewHolder subtotal = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 2);
        Order takeout = TabletService.getInstance(context()).getOrderById(1006);
        // Rebinding the same holder with a plain takeout must leave none of the delivery order's
        // extra rows behind.
        adapter.setOrder(takeout, takeout.getItems());
        adapter.onBindViewHolder(subtotal, adapter.getItemCount() - 2);
        // Only the takeout's Subtotal 14,50 and VAT 0,95 remain.
        assertEquals("Subtotal\n14,50\nVAT\n0,95\n", texts(subtotal.itemView));
    }

    private RecyclerView rows() {
        // The list fragment is found among the main screen's fragments, since its recycler holds
        // the rows.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no order list");
    }

    /** Taps the list row with that title and builds the details screen from the intent the list started. */
    private OrderActivity openOrder(String title, int id) {
        if (main == null) main = openMainScreen();
        // Titles are matched as whole lines, so "#1" does not match a "#11" row.
        waitUntil("the row " + title, () -> texts(rows()).contains("\n" + title + "\n"));
        for (int i = 0; i < rows().getChildCount(); i++) {
            View row = rows().getChildAt(i);
            // Clicks every visible row whose first line is the title.
            if (texts(row).startsWith(title + "\n")) row.findViewById(R.id.layoutContainer).performClick();
        }
        // The list starts the details screen for a result, which backToList later returns.
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(id, opened.getIntExtra("orderId", 0));
        // The system would pause the list when another screen comes to the front, and Robolectric
        // does not do this for separately built activities.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // setup takes the details screen through create, start and resume.
        controller = Robolectric.buildActivity(OrderActivity.class, opened).setup();
        return controller.get();
    }

    /** Closes the details screen and hands its result to the list, which resumes, as the system does. */
    private void backToList() {
        Activity details = controller.get();
        // Tears the screen down before reading its result, so anything set during pause or destroy
        // is included.
        controller.pause().stop().destroy();
        shadowOf(main).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Calls the platform's own resume step with a reason, so the list runs its resume code as
        // after a real back.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        // Gives the list time to poll and merge after resuming.
        runFor(500);
    }

    /** The toolbar's menu (the screen's action bar). */
    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a toolbar menu item the screen shows. */
    private static void pick(Activity activity, int id) {
        // Fails here when the item is hidden, instead of quietly performing an item the user could
        // not reach.
        assertTrue("menu item shown", menu(activity).findItem(id).isVisible());
        menu(activity).performIdentifierAction(id, 0);
    }

    private static void clickText(View view, String text) {
        // Every match is clicked, not only the first, because the recursion continues past a hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Touches the middle of a view as a finger does, so the view on top at that point gets it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // Window coordinates are needed because dispatchTouchEvent targets the whole window, where
        // the topmost view at that point takes the touch.
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Lets the click handlers posted by the touch run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean latestDialogShows(String text) {
        // False when no dialog has been shown yet.
        return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    private static String wireDate(LocalDateTime time) {
        // No zone is written. Callers pass UTC times, which the app reads as UTC wall-clock text.
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
