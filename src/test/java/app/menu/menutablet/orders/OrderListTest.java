/*
 * Checks the list the main screen builds from the seeded orders: the section order, row texts and
 * icons, the empty state, pull to refresh, and hiding or showing past orders. Rows are read
 * through rows() and row() from OrdersTestBase, which rely on the tall screen laying every row
 * out. pull starts a refresh the way a swipe does: it reads SwipeRefreshLayout's private listener
 * by reflection, sets the spinner on and calls onRefresh. One test holds the lock on backend state
 * while it starts a refresh and a forced poll, then checks that the refresh still gets its answer.
 */
package app.menu.menutablet.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.callbacks.UpdateOrdersCallback;
import app.menu.menutablet.models.Order;

/** The order list: sections, rows, groups, no orders, pull to refresh, show/hide past orders (J13, J14). */
public class OrderListTest extends OrdersTestBase {

    @Test
    public void ordersShowInActiveOnHoldAndPastSectionsWithGroupRows() {
        openOrders();
        // Full expected order: the Active header and rows, then "On hold", then the show/hide
        // button, the "Past orders" header and the past rows. Group rows such as "Terrace" and
        // "Hall A" sit inside their section.
        assertEquals(Arrays.asList("Active", "Terrace", "#4", "Noah Weber", "#12", "#1", "17", "23", "#3", "#2",
                "On hold", "Hall A", "#11", "Mia Vogel",
                "Hide past orders", "Past orders", "#13", "#FC-77", "T-815"), rows());
        assertEquals("Curbside • Red Fiat 500", row("#4").textViewOrderType.getText().toString());
        assertEquals("Arrived", row("#4").textViewTag.getText().toString());
        // The regular order's time is relative ("in N min"), so only its shape is matched.
        assertTrue(row("#1").textViewTime.getText().toString().matches("in \\d+ min"));
        // A manual order's relative time counts from the server date in the venue's zone, as a regular order's does.
        assertTrue(row("Noah Weber").textViewTime.getText().toString().matches("in [78] min"));
        assertEquals(View.VISIBLE, row("#1").imageViewASAP.getVisibility());
        assertEquals(View.GONE, row("#3").imageViewASAP.getVisibility());
        assertEquals("Not paid", row("#2").textViewPrice.getText().toString());
        assertEquals("Not sent to POS", row("#12").textViewPrice.getText().toString());
        assertEquals("Manual order", row("Noah Weber").textViewPrice.getText().toString());
        // A group row's price line holds its order count instead of a price.
        assertEquals("2 orders", row("Terrace").textViewPrice.getText().toString());
        assertEquals("Canceled", row("#13").textViewTag.getText().toString());
        assertEquals(View.VISIBLE, row("#1").imageViewNotification.getVisibility());
        // Rows in On hold have no bell, so they can't be marked ready from the list.
        assertEquals(View.GONE, row("#11").imageViewNotification.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewNoOrders).getVisibility());
    }

    @Test
    public void manualOrderWithoutOrderTypeInfoIsNotAsap() {
        synchronized (backend.state()) {
            // Removed before the screen opens, so the very first fetch sees the manual order
            // without order_type_info.
            backend.order(5002).remove("order_type_info");
        }
        openOrders();
        assertEquals(View.GONE, row("Noah Weber").imageViewASAP.getVisibility());
    }

    @Test
    public void emptyAnswerShowsNoOrdersText() {
        synchronized (backend.state()) {
            // Both regular and manual orders are emptied; if either list had entries, the empty
            // text would stay hidden.
            backend.state().add("orders", new JsonArray());
            backend.state().add("manual_orders", new JsonArray());
        }
        activity = openMainScreen();
        waitUntil("the no-orders text", () -> activity.findViewById(R.id.textViewNoOrders).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains("No orders yet"));
        // With no orders the adapter holds nothing at all, not even headers or the show/hide
        // button.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshFetchesTheOrdersAgain() throws Exception {
        openOrders();
        closeDialogs();
        JsonObject order = backend.order(1011).deepCopy();
        order.addProperty("id", 1020);
        // A pickup_code of "20" makes the new row's title "#20", which the wait below looks for.
        order.addProperty("pickup_code", "20");
        order.addProperty("tablet_status", "ACTIVE");
        backend.addOrder(order);
        int before = requests("GET /api/tablet/orders");

        SwipeRefreshLayout swipe = pull();

        waitUntil("the new order", () -> row("#20") != null);
        // Exactly one more orders fetch shows that the pull caused a single request.
        assertEquals(before + 1, requests("GET /api/tablet/orders"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshWhileOfflineStopsTheSpinner() throws Exception {
        openOrders();
        closeDialogs();
        // With no active network the refresh can't fetch, yet the spinner must still be turned
        // off.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = pull();
        waitUntil("the spinner to stop", () -> !swipe.isRefreshing());
    }

    @Test
    public void refreshAnswersWhenAPollStartsBeforeItsRequestsAnswer() {
        openOrders();
        // A one-element array lets the anonymous callback set a flag the test can read.
        boolean[] answered = {false};
        // Both calls start while the lock is held, so the forced poll begins before the refresh's
        // requests are answered.
        synchronized (backend.state()) {
            TabletService.getInstance(context()).refreshOrders(new UpdateOrdersCallback() {
                @Override
                public void onSuccess(List<Order> orders) {
                    answered[0] = true;
                }

                @Override
                public void onError(Exception e) {
                }
            });
            runFor(200);
            TabletService.getInstance(context()).refreshOrdersNow();
            runFor(200);
        }
        // After the lock is released, the earlier refresh must still get its onSuccess, not be
        // dropped by the poll started after it.
        waitUntil("the refresh's answer", () -> answered[0]);
    }

    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The field name belongs to the library's internals. Reflection is used because there is
        // no public way to reach the listener that a swipe would call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would do, so the test can check that the
        // refresh turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void showHideButtonHidesAndShowsPastOrders() {
        openOrders();
        Button button = activity.findViewById(R.id.buttonShowHide);
        button.performClick();
        runFor(100);
        // Hiding leaves 15 of the 19 entries: the "Past orders" header and its three rows, #13,
        // #FC-77 and T-815, are gone.
        assertEquals(15, list().getAdapter().getItemCount());
        assertEquals("Show past orders", ((Button) activity.findViewById(R.id.buttonShowHide)).getText().toString());
        // Hidden past rows aren't laid out, so row() finds no view for "#13".
        assertNull(row("#13"));

        activity.findViewById(R.id.buttonShowHide).performClick();
        runFor(100);
        assertEquals("Hide past orders", ((Button) activity.findViewById(R.id.buttonShowHide)).getText().toString());
        // Showing again puts the past rows back, with "T-815" last as before.
        assertEquals("T-815", rows().get(rows().size() - 1));
    }
}
