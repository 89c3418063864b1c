package app.menu.menutablet.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.fragments.MenuFragment;

/** Menu availability screens as a user reaches them, on a landscape tablet, and the stand-in's menu entities. */
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public abstract class MenuScreenTestBase extends AppTestBase {
    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    protected MainActivity main;
    private ShadowActivity.IntentForResult popupStart;

    /** The main screen, then Menu availability picked from its drawer. */
    protected void openDrawerItem() {
        main = openMainScreen();
        pickMenuAvailability();
    }

    /** Opens the main screen's drawer and picks Menu availability. */
    protected void pickMenuAvailability() {
        RecyclerView drawerItems = main.findViewById(R.id.drawer_items);
        waitUntil("the drawer items", () -> drawerItems.getAdapter() != null && drawerItems.getAdapter().getItemCount() > 1);
        main.findViewById(R.id.open_menu_icon).performClick();
        settleDrawer();
        tap(drawerItems.getChildAt(1));
        settleDrawer();
    }

    /** Menu availability opened from the drawer: the Menu tab's list once it is shown. */
    protected View openMenuAvailability() {
        openDrawerItem();
        return shown(MenuFragment.class);
    }

    /** The drawer slides on animation frames, which Robolectric does not draw: step them. */
    private void settleDrawer() {
        View drawer = main.findViewById(R.id.main_drawer);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The view of the newest fragment of that class once its list or its empty screen shows. */
    protected View shown(Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName(), () -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
            return fragment != null && fragment.getView() != null && fragment.getView().findViewById(R.id.loading_overlay).getVisibility() == View.GONE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /** The shown row of a list with that title. */
    protected static View row(View list, String title) {
        RecyclerView rows = list.findViewById(R.id.rv_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView rowTitle = rows.getChildAt(i).findViewById(R.id.item_title);
            if (rowTitle.getText().toString().equals(title)) return rows.getChildAt(i);
        }
        fail("no row " + title + " in\n" + texts(list));
        return null;
    }

    /** The titles of a list's shown rows, one a line. */
    protected static String titles(View list) {
        RecyclerView rows = list.findViewById(R.id.rv_items);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.append(((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText()).append('\n');
        }
        return out.toString();
    }

    /** A tap a second after the last one: the lists ignore quicker taps (on the wall clock, which Robolectric leaves running). */
    protected static void tap(View view) {
        runFor(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void selectTab(int position) {
        tap(((TabLayout) main.findViewById(R.id.tab_layout_disable_items)).getTabAt(position).view);
    }

    /** Taps the Disable button of an enabled row: the duration popup the main screen started. */
    protected PopupActivity tapButton(View list, String title) {
        tap(row(list, title).findViewById(R.id.button_enable_disable));
        popupStart = startedForResult(PopupActivity.class);
        assertNotNull("the duration popup", popupStart);
        return Robolectric.buildActivity(PopupActivity.class, popupStart.intent).setup().get();
    }

    /** The newest start of that activity, or null. Robolectric lists every start of the app, the launcher's too. */
    protected ShadowActivity.IntentForResult startedForResult(Class<?> activity) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent().getClassName().equals(activity.getName())) found = next;
        }
        return found;
    }

    /** Lets the popup fade out and finish, and hands its result back to the main screen. */
    protected void returnFrom(PopupActivity popup) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("popup finished", popup.isFinishing());
        shadowOf(main).receiveResult(popupStart.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    /** The stand-in's menu entity (category, subcategory, menu item, combo or modifier) with that id. */
    protected JsonObject entity(String id) {
        JsonObject state = backend.state();
        synchronized (state) {
            JsonArray all = new JsonArray();
            for (JsonElement category : state.getAsJsonObject("menu").getAsJsonArray("categories")) {
                all.add(category);
                all.addAll(category.getAsJsonObject().getAsJsonArray("subcategories"));
            }
            for (String list : new String[]{"menu_items", "combo_meals", "modifiers"}) all.addAll(state.getAsJsonArray(list));
            for (JsonElement element : all) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no menu entity " + id);
    }

    /** The stand-in's disabled-until of an entity (UTC wall time) as HH:mm of the venue (+02:00 in the seed). */
    protected String shownUntil(String id) {
        LocalDateTime until = LocalDateTime.parse(entity(id).get("temporary_disabled_until").getAsString(), WIRE_DATE);
        return until.atOffset(ZoneOffset.UTC).withOffsetSameInstant(ZoneOffset.of("+02:00")).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** The stand-in disabled the entity until about that many minutes from now. */
    protected void assertUntilIn(long minutes, String id) {
        LocalDateTime until = LocalDateTime.parse(entity(id).get("temporary_disabled_until").getAsString(), WIRE_DATE);
        long in = Duration.between(LocalDateTime.now(ZoneOffset.UTC), until).toMinutes();
        assertTrue("disabled for " + in + " min", Math.abs(in - minutes) <= 1);
    }
}
