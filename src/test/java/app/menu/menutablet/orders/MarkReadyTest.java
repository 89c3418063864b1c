/*
 * Exercises the bell icon on order rows: each test opens the list with openOrders, clears startup
 * dialogs with closeDialogs, taps a row's imageViewNotification and waits for a snackbar or
 * dialog. It then checks both sides, the request log and JSON state held by backend, and where the
 * row now sits in the list. assertInPast compares a title's position with the "Past orders"
 * header. Failure cases arm backend.failRequests before the tap and drop it with clearFailures
 * before trying again.
 */
package app.menu.menutablet.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.List;

/** The bell on a row: mark ready, buzz the puck, finish a manual order, ready a food-spot group (J17-J20). */
public class MarkReadyTest extends OrdersTestBase {

    @Test
    public void bellMarksTheOrderReadyAndMovesItToPast() {
        openOrders();
        // Dialogs raised when the screen opens are closed first, so later dialog checks see only
        // what the tap raises.
        closeDialogs();
        row("#1").imageViewNotification.performClick();
        waitUntil("the snackbar", () -> snackbar().equals("Notification sent to #1"));
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1001/ready"));
        // The backend's stored order reflects the PUT, not only the row's position on screen.
        assertEquals("PAST", backend.order(1001).get("tablet_status").getAsString());
        assertInPast("#1");
    }

    @Test
    public void readyOrderWithPuckBuzzesItAndReportsABuzzerThatDoesNotAnswer() {
        openOrders();
        closeDialogs();
        row("17").imageViewNotification.performClick();
        waitUntil("the first buzz", () -> buzzes().size() == 1);
        // The first puck answers, so waiting 300 ms more gives a buzzer dialog time to appear if
        // one wrongly would.
        runFor(300);
        assertFalse(dialogTexts().contains("Buzzer"));

        row("23").imageViewNotification.performClick();
        waitUntil("the buzzer dialog", () -> dialogTexts().contains("Buzzer not responding\nBuzzer 23 is not responding. Please call the customer."));
        // The second recorded buzz is the one for row "23", compared as serialized JSON, so field
        // order matters.
        assertEquals("{\"id\":\"AB:CD:99\",\"number\":\"23\"}", buzzes().get(1).toString());
        assertTrue(backend.requests().contains("POST /middleware"));
    }

    @Test
    public void bellOnReadyManualOrderMarksItFinal() {
        openOrders();
        closeDialogs();
        // "Noah Weber" is a manual order, so the bell sends update-status instead of the ready PUT
        // used for regular orders.
        row("Noah Weber").imageViewNotification.performClick();
        waitUntil("the snackbar", () -> snackbar().equals("Manual order marked as done"));
        assertTrue(backend.requests().contains("POST /api/tablet/manual-orders/5002/update-status"));
        assertEquals("Final", backend.order(5002).get("status").getAsString());
        assertInPast("Noah Weber");
    }

    @Test
    public void bellOnFoodSpotGroupMarksEveryActiveOrderOfItReady() {
        openOrders();
        closeDialogs();
        // "Terrace" is a group row, and one tap sends a ready PUT for each of its active orders,
        // 1009 and 1010.
        row("Terrace").imageViewNotification.performClick();
        waitUntil("the snackbar", () -> snackbar().equals("Order picked up by courier"));
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1009/ready"));
        assertTrue(backend.requests().contains("PUT /api/tablet/orders/1010/ready"));
        assertInPast("Terrace");
    }

    @Test
    public void foodSpotGroupReadiedAgainAfterAFailedTryMovesToPast() {
        openOrders();
        closeDialogs();
        // Only the ready call for 1009 fails, so the group's first try ends in the generic error
        // dialog.
        backend.failRequests("1009/ready", 500, 500);
        row("Terrace").imageViewNotification.performClick();
        waitUntil("the dialog", () -> dialogTexts().contains("Something went wrong"));
        backend.clearFailures();
        closeDialogs();
        runFor(1000);
        row("Terrace").imageViewNotification.performClick();
        waitUntil("the snackbar", () -> snackbar().equals("Order picked up by courier"));
        assertInPast("Terrace");
    }

    @Test
    public void failingReadyShowsTheReadyFailedDialogAndReloadsTheOrders() {
        openOrders();
        closeDialogs();
        backend.failRequests("/ready", 500, 500);
        // Counting before the tap lets the check below require exactly one extra orders fetch.
        int before = requests("GET /api/tablet/orders");
        row("#1").imageViewNotification.performClick();
        waitUntil("the dialog", () -> dialogTexts().contains("Marking as ready failed"));
        waitUntil("the reload", () -> requests("GET /api/tablet/orders") == before + 1);
        // Being above "On hold" means the row is back in the Active section after the reload.
        waitUntil("the row back in Active", () -> rows().indexOf("#1") < rows().indexOf("On hold"));
    }

    /**
     * If the title is missing, indexOf gives -1, which is never above the header's index, so the
     * assertion fails and prints the whole row list.
     */
    private void assertInPast(String title) {
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.indexOf(title) > rows.indexOf("Past orders"));
    }

    private JsonArray buzzes() {
        // Reads under the same lock the tests hold while editing backend state, and returns a deep
        // copy so later buzzes don't change what is asserted.
        synchronized (backend.state()) {
            return backend.state().getAsJsonArray("buzzes").deepCopy();
        }
    }
}
