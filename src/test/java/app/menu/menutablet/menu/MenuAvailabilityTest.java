package app.menu.menutablet.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.adapters.DisableableItemAdapter;
import app.menu.menutablet.fragments.CombosFragment;
import app.menu.menutablet.fragments.MenuFragment;
import app.menu.menutablet.fragments.ModifiersFragment;
import app.menu.menutablet.fragments.SubcategoryFragment;

/** The menu availability jobs (J42-J48), from the drawer of the main screen against the stand-in's seed menu. */
public class MenuAvailabilityTest extends MenuScreenTestBase {

    @Test
    public void opensWithMenuCombosAndModifiersTabsOnMenu() {
        openMenuAvailability();
        TabLayout tabs = main.findViewById(R.id.tab_layout_disable_items);
        // The toolbar title and the three tab labels are read as one text.
        assertEquals("Menu availability\nMenu\nCombos\nModifiers\n", texts(main.findViewById(R.id.header_menu_title)) + texts(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(shown(MenuFragment.class).isShown());
    }

    @Test
    public void listsCategoriesWithTheirVisibleSubcategories() {
        View list = openMenuAvailability();
        // Each category row is followed by its subcategory rows in one flat list. A category shows
        // its button or state, and a temporarily disabled subcategory shows its time from entity
        // 21.
        assertEquals("Burgers\nDisable\nBeef\nChicken\nDisabled until " + shownUntil("21") + "\n"
                + "Drinks\nDisabled in CMS\nEnable\nSoft drinks\nDesserts\nDisabled by POS\nIce cream\nDisabled by POS\n", texts(list));
        // Subcategory rows carry an icon.
        assertTrue(row(list, "Beef").findViewById(R.id.item_icon).isShown());
    }

    @Test
    public void subcategoryShowsItsItemsUnderItsNameUntilBack() {
        // Tapping a subcategory row opens its item list under its own title.
        tap(row(openMenuAvailability(), "Beef"));
        assertEquals("Beef\nDisable\nCheeseburger\nDisable\nDouble burger\nDisabled until " + shownUntil("31")
                + "\nEnable\nBacon burger\nDisabled by POS\n", texts(shown(SubcategoryFragment.class)));
        assertEquals("Beef", toolbarTitle());
        // The drawer icon becomes the back drawable, checked by the resource it was created from.
        assertEquals(R.drawable.back, shadowOf(((android.widget.ImageView) main.findViewById(R.id.open_menu_icon)).getDrawable()).getCreatedFromResId());

        // Back must restore both the title and the Menu list.
        main.onBackPressed();
        waitUntil("the title back", () -> toolbarTitle().equals("Menu availability"));
        assertTrue(shown(MenuFragment.class).isShown());
    }

    @Test
    public void combosAndModifiersTabsListTheirVisibleItems() {
        openMenuAvailability();
        selectTab(1);
        // titles reads only item_title, so the first line is the list's header row and the rest
        // are the items.
        assertEquals("Combos\nBurger menu\nKids menu\nFamily menu\nLunch menu\n", titles(shown(CombosFragment.class)));
        selectTab(2);
        assertEquals("Modifiers\nCheese\nBacon\nJalapenos\nOnions\n", titles(shown(ModifiersFragment.class)));
    }

    @Test
    public void disablingAnItemForAnHourReachesTheBackendAndTheRow() {
        tap(row(openMenuAvailability(), "Beef"));
        View items = shown(SubcategoryFragment.class);
        PopupActivity popup = tapButton(items, "Cheeseburger");
        // With the seed tablet's permission the popup offers four durations, Indefinitely
        // included.
        assertEquals("Select duration\nUntil the end of the day\n1 h\n4 h\nIndefinitely\nDisable\n", texts(popup));
        // The second choice is 1 h.
        popup.findViewById(R.id.modal_button_2).performClick();
        popup.findViewById(R.id.modal_submit_button).performClick();
        returnFrom(popup);

        waitUntil("the row disabled", () -> texts(row(items, "Cheeseburger")).contains("Disabled until"));
        assertTrue(backend.requests().contains("PATCH /api/menu-items/30/state/temporary-disable?view=withNestedEntities"));
        assertUntilIn(60, "30");
        assertEquals("Cheeseburger\nDisabled until " + shownUntil("30") + "\nEnable\n", texts(row(items, "Cheeseburger")));
    }

    @Test
    public void enablingADisabledCategoryReachesTheBackendAndTheRow() {
        View list = openMenuAvailability();
        // Enabling needs no popup: the tap on a disabled row goes straight to the backend.
        tap(row(list, "Drinks").findViewById(R.id.button_enable_disable));
        waitUntil("the row enabled", () -> texts(row(list, "Drinks")).equals("Drinks\nDisable\n"));
        assertTrue(backend.requests().contains("PATCH /api/categories/11/state/enable?view=withNestedEntities"));
        assertEquals("ENABLED_STATE", entity("11").get("state").getAsString());
    }

    @Test
    public void rowsFirstBoundDisabledByPosOfferTheButtonOfTheItemBoundNext() {
        View list = openMenuAvailability();
        // Desserts is disabled by POS and shows no button; once its holder is bound to Burgers,
        // the Disable button must show again.
        assertEquals("Burgers\nDisable\n", rebind(list, "Desserts", "Burgers"));
        tap(row(list, "Beef"));
        // The same rule holds inside a subcategory's item list.
        assertEquals("Cheeseburger\nDisable\n", rebind(shown(SubcategoryFragment.class), "Bacon burger", "Cheeseburger"));
    }

    @Test
    public void failedFetchShowsTheErrorScreenAndTryAgainFetchesAgain() {
        // Every fetch of menu 3 gets a 500 until the failures are cleared.
        backend.failRequests("/menus/3", 500, 500);
        openDrawerItem();
        waitUntil("the error screen", () -> main.findViewById(R.id.btn_try_again) != null);
        assertEquals("Something went wrong\n", texts(main.findViewById(R.id.tv_title)));
        // Failures are cleared before Try again, so the second fetch succeeds.
        backend.clearFailures();

        tap(main.findViewById(R.id.btn_try_again));
        View list = shown(MenuFragment.class);
        assertTrue(texts(list).startsWith("Burgers\n"));
        // Exactly two fetches: the one that failed and the one Try again started.
        assertEquals(2, backend.requests().stream().filter(r -> r.equals("GET /api/venues/12/menus/3")).count());
    }

    @Test
    public void menuAnsweringAfterTheListIsGoneLeavesTheSharedMenuUnobserved() {
        openMenuAvailability();
        MenuFragment fragment = (MenuFragment) main.getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getName());
        // Calling update directly starts a new menu fetch, as the second GET below shows. The
        // fragment is removed before that answer is handled.
        fragment.update(null, null);
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitUntil("the menu fetched again", () -> backend.requests().stream().filter(r -> r.equals("GET /api/venues/12/menus/3")).count() == 2);
        // Gives the late answer time to be handled before the observers are counted.
        runFor(300);
        // No observer may be left on the menu that TabletService shares, even though the answer
        // came after the fragment was removed.
        assertEquals(0, TabletService.getInstance(context()).getMenu().countObservers());
    }

    @Test
    public void durationPickedWhileTheScreenWasRecreatedStillDisablesTheItem() {
        openDrawerItem();
        selectTab(2);
        PopupActivity popup = tapButton(shown(ModifiersFragment.class), "Cheese");
        // The main screen is recreated through its Robolectric controller, read by reflection,
        // while the popup is still open. main is reassigned so returnFrom hands the result to the
        // new instance.
        main = ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(main), "controller").recreate().get();
        popup.findViewById(R.id.modal_submit_button).performClick();
        returnFrom(popup);
        // Any state change of modifier 71 counts, since only its arrival matters here.
        waitUntil("the item disabled", () -> backend.requests().stream().anyMatch(r -> r.startsWith("PATCH /api/modifiers/71/state/")));
    }

    /** Binds the holder of the row showing one title to the item of the row showing another, as a recycled row is bound. */
    private static String rebind(View list, String from, String to) {
        // Rows are taken from the list's RecyclerView, and positions are adapter positions.
        RecyclerView rows = list.findViewById(R.id.rv_items);
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row(list, from));
        ((DisableableItemAdapter<?, ?>) rows.getAdapter()).onBindViewHolder(holder, rows.getChildAdapterPosition(row(list, to)));
        return texts(holder.itemView);
    }

    private String toolbarTitle() {
        // The toolbar title as plain text.
        return ((TextView) main.findViewById(R.id.header_menu_title)).getText().toString();
    }
}
