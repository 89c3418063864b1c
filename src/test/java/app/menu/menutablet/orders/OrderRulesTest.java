/*
 * Checks the rules beneath the order list. These are the section each status maps to, the natural
 * sort by pickup time, the row layout OrdersAdapter.updateOrders produces, food-spot grouping,
 * new-id detection for the dialog, the printer variant of the not-sent notice, and the dialogs for
 * a failed group ready or a failed puck buzz. Model rules are tested directly on objects parsed
 * with GsonUtils' Gson. The rest run against the main screen, with extra orders built by copy()
 * from seeded ones.
 */
package app.menu.menutablet.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.menu.menutablet.R;
import app.menu.menutablet.adapters.OrdersAdapter;
import app.menu.menutablet.models.ListStatus;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.views.OrderItemView;
import app.menu.menutablet.volley.GsonUtils;

/** The rules the order list rests on: section split and sort, groups, new-id detection, failing ready paths. */
public class OrderRulesTest extends OrdersTestBase {

    @Test
    public void statusesPickTheSectionAndPickupTimeTheOrder() {
        Gson gson = GsonUtils.getGson();
        // An order with no tablet_status falls in Active, as ACTIVE_TRIED does.
        assertEquals(ListStatus.ACTIVE, gson.fromJson("{}", Order.class).getListStatus());
        assertEquals(ListStatus.ACTIVE, gson.fromJson("{'tablet_status':'ACTIVE_TRIED'}", Order.class).getListStatus());
        assertEquals(ListStatus.PAST, gson.fromJson("{'tablet_status':'CANCELED'}", Order.class).getListStatus());
        // Manual orders use their own status field: Init is on hold, Ready is active, Cancelled is
        // past.
        assertEquals(ListStatus.ON_HOLD, gson.fromJson("{'status':'Init'}", ManualOrder.class).getListStatus());
        assertEquals(ListStatus.ACTIVE, gson.fromJson("{'status':'Ready'}", ManualOrder.class).getListStatus());
        assertEquals(ListStatus.PAST, gson.fromJson("{'status':'Cancelled'}", ManualOrder.class).getListStatus());

        Order early = gson.fromJson("{'id':1,'pickup_at':'2024-05-01 10:10:00'}", Order.class);
        Order late = gson.fromJson("{'id':2,'pickup_at':'2024-05-01 10:20:00'}", Order.class);
        Order none = gson.fromJson("{'id':3}", Order.class);
        List<Order> past = new ArrayList<>(Arrays.asList(none, late, early));
        // Sorting with null uses Order's natural order: earlier pickup first, and an order with no
        // pickup_at last.
        past.sort(null);
        assertEquals(Arrays.asList(early, late, none), past);

        // With no active orders, the rows start at the On hold header (0), then "none" (1) and the
        // show/hide button (2). The past rows follow at 4 and 5 as late before early, the reverse
        // of the natural sort.
        List<Order> rows = new OrdersAdapter(context()).updateOrders(new ArrayList<>(),
                new ArrayList<>(Arrays.asList(none)), new ArrayList<>(Arrays.asList(early, late)));
        assertEquals(Order.ViewType.HEADER, rows.get(0).viewType);
        assertEquals(Order.Status.ON_HOLD, rows.get(0).tabletStatus);
        assertEquals(Order.ViewType.BUTTON, rows.get(2).viewType);
        assertEquals(Arrays.asList(none, late, early), Arrays.asList(rows.get(1), rows.get(4), rows.get(5)));
    }

    @Test
    public void foodSpotOrdersGroupBySpotAndDeliveryTimeAndWaitUntilTheirSendTime() {
        // 1020 copies 1007 with the same pickup and delivery times, so it joins 1007's group. 1021
        // gets a different time and forms its own group.
        JsonObject sameSpotAndTime = copy(1007, 1020, "now+25m", "now+40m");
        sameSpotAndTime.add("pickup_at", backend.order(1007).get("pickup_at"));
        sameSpotAndTime.add("delivery_at", backend.order(1007).get("delivery_at"));
        backend.addOrder(sameSpotAndTime);
        backend.addOrder(copy(1007, 1021, "now+55m", "now+70m"));
        // 1022 copies 1009, the same spot as "Terrace", with a later time, so it should become a
        // separate Terrace group.
        backend.addOrder(copy(1009, 1022, "now+15m", "now+30m"));
        JsonObject noSpot = copy(1009, 1023, "now-16m", "now-1m");
        // Without a foodspot, 1023 can't join any group.
        noSpot.getAsJsonObject("additional_delivery_info").remove("foodspot");
        backend.addOrder(noSpot);
        openOrders();
        List<String> rows = rows();
        // On hold now holds a new Terrace group, Hall A, #11, Mia Vogel and a second Hall A group.
        assertEquals(rows.toString(), Arrays.asList("Terrace", "Hall A", "#11", "Mia Vogel", "Hall A"),
                rows.subList(rows.indexOf("On hold") + 1, rows.indexOf("Hide past orders")));
        // groups() lists all Terrace rows, then all Hall A rows: Active's Terrace with 1009 and
        // 1010, the held Terrace with 1022, Hall A with three orders, and Hall A with 1021.
        assertEquals("[Terrace 2 orders, Terrace 1 orders, Hall A 3 orders, Hall A 1 orders]", groups());
    }

    @Test
    public void onlyOrdersNotYetNotifiedRaiseTheDialog() {
        activity = openMainScreen();
        waitUntil("the first dialog", () -> dialogTexts().contains("9 new order(s)"));
        closeDialogs();
        // A minute of polls with nothing changed raises no dialog, because the 9 ids have already
        // been notified.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        runFor(1500);
        assertEquals("", dialogTexts());

        synchronized (backend.state()) {
            // Turning 1011 ACTIVE adds one id not yet notified, so the next dialog counts exactly
            // 1 and has no arrival line.
            backend.order(1011).addProperty("tablet_status", "ACTIVE");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the dialog", () -> dialogTexts().contains("1 new order(s)\nTap to view\n"));
        assertFalse(dialogTexts().contains("arrived"));
    }

    @Test
    public void venueWithPrinterIntegrationReportsUnprintedOrders() {
        synchronized (backend.state()) {
            // After this change, both the notice and the row label speak of printing instead of
            // sending to the POS.
            backend.state().getAsJsonObject("venue").getAsJsonObject("integration").addProperty("type_id", 2);
        }
        openOrders();
        waitUntil("the dialog", () -> dialogTexts().contains("Order not printed\nSome orders could not be printed. Please check the printer.\n"));
        assertEquals("Not printed", row("#12").textViewPrice.getText().toString());
    }

    @Test
    public void failingGroupOrderOrPuckBuzzShowsSomethingWentWrong() {
        openOrders();
        closeDialogs();
        // Only 1010's ready fails, so 1009 becomes PAST at the backend while the group row stays
        // above "On hold".
        backend.failRequests("/orders/1010/ready", 500, 500);
        row("Terrace").imageViewNotification.performClick();
        waitUntil("the group dialog", () -> dialogTexts().equals("Something went wrong\nPlease try again. \n"));
        // The progress overlay is hidden again once the error dialog shows.
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("PAST", backend.order(1009).get("tablet_status").getAsString());
        assertTrue(rows().indexOf("Terrace") < rows().indexOf("On hold"));
        closeDialogs();

        backend.failRequests("/middleware", 500, 500);
        row("17").imageViewNotification.performClick();
        // The buzz error shows the HTTP status "(500)", while the group error leaves a blank after
        // "try again. ".
        waitUntil("the buzz dialog", () -> dialogTexts().equals("Something went wrong\nPlease try again. (500)\n"));
    }

    private JsonObject copy(int from, int id, String sendAt, String at) {
        // Starts from a deep copy so the seeded order stays unchanged. pickup_at and delivery_at
        // both get the same value.
        JsonObject order = backend.order(from).deepCopy();
        order.addProperty("id", id);
        order.addProperty("send_at", sendAt);
        order.addProperty("pickup_at", at);
        order.addProperty("delivery_at", at);
        return order;
    }

    /** Group rows as "title count" in list order. */
    private String groups() {
        List<String> groups = new ArrayList<>();
        // The outer loop goes by title, so every Terrace row comes before every Hall A row. Within
        // a title, rows keep list order, and only laid-out children are counted.
        for (String title : new String[]{"Terrace", "Hall A"}) {
            for (int i = 0; i < list().getChildCount(); i++) {
                View child = list().getChildAt(i);
                if (child instanceof OrderItemView && ((OrderItemView) child).textViewName.getText().toString().equals(title)) {
                    groups.add(title + " " + ((OrderItemView) child).textViewPrice.getText());
                }
            }
        }
        return groups.toString();
    }
}
