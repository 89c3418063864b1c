package app.menu.menutablet.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.menu.menutablet.R;
import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.fragments.CombosFragment;
import app.menu.menutablet.fragments.MenuFragment;
import app.menu.menutablet.fragments.ModifiersFragment;
import app.menu.menutablet.stubs.BackendStandIn;

/** The rules the menu availability jobs rest on: row states, the duration choices, confirmation, empty and offline. */
public class MenuAvailabilityRulesTest extends MenuScreenTestBase {

    @Test
    public void rowsShowEnabledDisabledUntilDisabledInCmsAndDisabledByPos() {
        openDrawerItem();
        // Tab index 2 is Modifiers, after Menu and Combos.
        selectTab(2);
        View list = shown(ModifiersFragment.class);
        // An enabled row reads as its title plus the Disable button; a row disabled by POS has no
        // button text at all.
        assertEquals("Cheese\nDisable\n", texts(row(list, "Cheese")));
        assertEquals("Onions\nDisabled until " + shownUntil("74") + "\nEnable\n", texts(row(list, "Onions")));
        assertEquals("Bacon\nDisabled in CMS\nEnable\n", texts(row(list, "Bacon")));
        assertEquals("Jalapenos\nDisabled by POS\n", texts(row(list, "Jalapenos")));
    }

    @Test
    public void categoryAsksToConfirmAndIndefinitelyDisablesItInCms() {
        View list = openMenuAvailability();
        PopupActivity popup = tapButton(list, "Burgers");
        // The fourth choice is the one the confirmation title below calls Indefinitely.
        popup.findViewById(R.id.modal_button_4).performClick();
        popup.findViewById(R.id.modal_submit_button).performClick();
        // Submitting does not act at once: it raises an AlertDialog whose title names the item and
        // the chosen duration.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disable Burgers for Indefinitely?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The popup's result only reaches the main screen after the confirmation's positive button
        // was clicked.
        returnFrom(popup);

        // An indefinite disable comes back as the CMS state, not as a disabled-until time.
        waitUntil("the row disabled", () -> texts(row(list, "Burgers")).equals("Burgers\nDisabled in CMS\nEnable\n"));
        assertTrue(backend.requests().contains("PATCH /api/categories/10/state/disable?view=withNestedEntities"));
        // A count of two means one menu fetch on opening and one more after the change.
        waitUntil("the menu fetched again", () -> backend.requests().stream().filter(r -> r.equals("GET /api/venues/12/menus/3")).count() == 2);
    }

    @Test
    public void withoutPermissionIndefinitelyIsNotOfferedAndTheDefaultIsTheEndOfTheDay() {
        backend.state().getAsJsonArray("tablets").get(0).getAsJsonObject().addProperty("allow_disable_product", false);
        openDrawerItem();
        selectTab(2);
        View list = shown(ModifiersFragment.class);
        PopupActivity popup = tapButton(list, "Cheese");
        assertEquals("Select duration\nUntil the end of the day\n1 h\n4 h\nDisable\n", texts(popup));
        // Submitting without picking a duration takes the preselected end of the day, which the
        // row below shows as 23:59.
        popup.findViewById(R.id.modal_submit_button).performClick();
        returnFrom(popup);

        waitUntil("the row disabled", () -> texts(row(list, "Cheese")).equals("Cheese\nDisabled until 23:59\nEnable\n"));
        assertTrue(backend.requests().contains("PATCH /api/modifiers/71/state/temporary-disable?view=withNestedEntities"));
    }

    @Test
    public void emptyMenuShowsNothingInside() {
        // Empties the seed menu's categories before the screen is opened.
        backend.state().getAsJsonObject("menu").add("categories", new JsonArray());
        assertEquals("Nothing inside\nNo items have been added yet.\n", texts(openMenuAvailability()));
    }

    @Test
    public void combosAnsweredWithoutDataShowNothingInside() {
        backend.failRequests("/combo-meals", 200, 200);
        openDrawerItem();
        selectTab(1);
        assertEquals("Nothing inside\nNo items have been added yet.\n", texts(shown(CombosFragment.class)));
    }

    @Test
    public void stateChangeAnsweredWithoutItemLetsGoOfTheLoader() {
        // The enable request is answered 200 without the changed item, and the loader dialog must
        // still close.
        backend.failRequests("/state/", 200, 200);
        View list = openMenuAvailability();
        tap(row(list, "Drinks").findViewById(R.id.button_enable_disable));
        waitUntil("the answer", () -> backend.requests().contains("PATCH /api/categories/11/state/enable?view=withNestedEntities"));
        // The loader gets 300 ms to go away before the newest dialog is checked.
        runFor(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutConnectionTheListIsFetchedAgainWhenTheConnectionScreenCloses() throws Exception {
        main = openMainScreen();
        int port = backend.getPort();
        backend.stop();
        pickMenuAvailability();
        // A one-element array lets the lambda of waitUntil hand the found start back out.
        ShadowActivity.IntentForResult[] started = {null};
        waitUntil("the no-connection screen", () -> (started[0] = startedForResult(NoConnectionActivity.class)) != null);
        // Started in a new task it would answer at once, cancelled, and the list would be fetched while still offline.
        assertEquals(0, started[0].intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The backend is back before the result arrives, so the fetch the result starts can
        // succeed.
        backend = BackendStandIn.start(port);
        // RESULT_OK delivered for the very intent that was started stands for the no-connection
        // screen closing.
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        assertTrue(texts(shown(MenuFragment.class)).startsWith("Burgers\n"));
    }
}
