/*
 * Runs the tablet's main screen, where a drawer switches between the order list and the
 * item-availability screen, and a preparation-time view opens popups that set or stop a temporary
 * pickup time. On creation it builds the views, shows the stored venue's pickup time, and queues a
 * status request. A successful response builds the drawer menu, stores the venue here and in the
 * view model, and registers the subcategory result listener. When the view model reports an
 * updated or stopped preparation time, the status request runs again, so the menu is rebuilt from
 * fresh data.
 */
package app.menu.menutablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.BuildConfig;
import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.adapters.DrawerMenuAdapter;
import app.menu.menutablet.callbacks.OnTabletPreparationTimeCallback;
import app.menu.menutablet.callbacks.PreparationTimeDuration;
import app.menu.menutablet.callbacks.PropertyType;
import app.menu.menutablet.fragments.AvailableItemsFragment;
import app.menu.menutablet.fragments.BaseFragment;
import app.menu.menutablet.fragments.ErrorFragment;
import app.menu.menutablet.fragments.OrderDispatchFragment;
import app.menu.menutablet.fragments.OrderListFragment;
import app.menu.menutablet.fragments.SubcategoryFragment;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.models.ui.DrawerMenuItem;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.utils.AppStoreHelper;
import app.menu.menutablet.utils.LoaderUtils;
import app.menu.menutablet.utils.PopupFlow;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.views.MenuTextView;
import app.menu.menutablet.views.PreparationTimeView;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.StatusRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements DrawerMenuAdapter.OnMenuListener, OnTabletPreparationTimeCallback {

    /**
     * Fragment results posted under this key are handled in observeFragmentResult, which decides
     * between back-navigation mode and the normal drawer icon.
     */
    public static final String SUBCATEGORY_REQUEST_KEY = "subcategory_request_key";
    public static final String CHANGE_TOOLBAR_TITLE_KEY = "change_toolbar_title_key";
    public final static int SDK_VERSION = Build.VERSION_CODES.LOLLIPOP;
    /**
     * Pickup minutes used when the setup popup's result carries no updated time.
     */
    private static final int MIN_PREPARATION_TIME = 2;
    private View loadingOverlay;
    private FrameLayout frameLayout;
    private PreparationTimeView preparationTimeView;


    // drawer fields
    private DrawerLayout drawerLayout;
    private MenuTextView venueNameView;
    private ImageView navIcon;
    private MenuTextView menuUpdateApp;
    private MenuTextView menuUpdateSeparator;

    private List<DrawerMenuItem> listDrawerItems;
    private DrawerMenuAdapter menuAdapter;

    /**
     * Together with menuItem, this holds the drawer entry tapped last; -1 and null mean nothing
     * was tapped, so a drawer closed without a tap switches nothing.
     */
    private int position = -1;
    private DrawerMenuItem menuItem = null;

    private MenuTextView toolbarTitle;
    private TabletService tabletService;
    private Venue currentVenue;
    /**
     * Uptime in milliseconds of the last accepted tap on the preparation-time view, used to drop
     * repeat taps within one second.
     */
    private long mLastClickTime = 0;

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity is started; this one handles the setup popup.
     */
    private final ActivityResultLauncher<Intent> getPreparationTimeSetup = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleUpdatePreparationTime);

    /**
     * Handles the result of the stop popup, which cancels an active preparation time.
     */
    private final ActivityResultLauncher<Intent> getPreparationTimeStop = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleStopPreparationTime);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabletService = TabletService.getInstance(getApplicationContext());
        // Must run before initPreparationTime, which uses the preparation-time view found here.
        initViews();
        // currentVenue is still null at this point, so the service's stored venue is shown until
        // the status response arrives.
        initPreparationTime();
        initialize();
        handlePreparationTimeClick();
        observePreparationTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered here and dropped in onPause, so updatedPreparationTime only
        // arrives while this screen is in the foreground.
        TabletService.getInstance(getApplicationContext()).registerTabletPreparationTimeChangeCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TabletService.getInstance(getApplicationContext()).unregisterTabletPreparationTimeCallback();
    }

    private void initViews() {
        frameLayout = findViewById(R.id.frameContent);
        loadingOverlay = findViewById(R.id.loading_overlay_main_screen);
        preparationTimeView = findViewById(R.id.preparationTimeView);
        // Stays hidden until initPreparationTime finds a venue.
        preparationTimeView.setVisibility(View.GONE);
        // drawer items
        listDrawerItems = new ArrayList<>();
    }

    private void observePreparationTime() {
        // The emitted value is ignored; both outcomes re-run initialize, which queues a fresh
        // status request and recolors the view.
        viewModel.updatePreparationTime.observe(this, isUpdated -> handlePreparationViewUpdate());
        viewModel.stopUpdatedPreparationTime.observe(this, isUpdated -> handlePreparationViewUpdate());
        viewModel.showErrorMessage.observe(this, this::handleError);
        viewModel.progressLoadingVisible.observe(this, isVisible -> loadingOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        viewModel.preparationTimeViewVisible.observe(this, isVisible -> preparationTimeView.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    private void handlePreparationViewUpdate() {
        initialize();
    }

    private void initPreparationTime() {
        // Prefers the venue from the latest status response and falls back to the service's stored
        // one; both can be null before the first response, which hides the view.
        Venue venue = currentVenue == null ? tabletService.getVenue() : currentVenue;
        viewModel.setOpenedOverlay(false);
        viewModel.setCurrentVenue(venue);
        if (viewModel.getVenue() != null) {
            preparationTimeView.setVisibility(View.VISIBLE);
            // For a pickup time of 15 this gives "15", which fills the minutes parameter of the
            // time_in_minutes string.
            String pickupTime = String.format("%d", viewModel.getVenuePickupTime());
            StringResourceParameter param_minutes = new StringResourceParameter("minutes", pickupTime);
            preparationTimeView.setTitle(getString("time_in_minutes", param_minutes));
        } else preparationTimeView.setVisibility(View.GONE);
    }

    private void initialize() {
        // The request is asynchronous, so the recolor on the next line uses the venue the view
        // model already holds; the success handler recolors again with the new venue.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(getStatusRequest());
        preparationTimeView.colorView(viewModel.shouldUpdateUI());
    }

    private StatusRequest getStatusRequest() {
        return new StatusRequest(this, statusResponse -> {
            Venue venue = statusResponse.data.venue;
            // initMenu receives the venue directly because currentVenue is only updated after it.
            initMenu(venue);
            currentVenue = venue;
            viewModel.setCurrentVenue(currentVenue);
            checkForUpdate();
            initPreparationTime();
            preparationTimeView.colorView(viewModel.shouldUpdateUI());
            // Runs on every response; setting a fragment result listener for the same key replaces
            // the earlier one instead of stacking them.
            observeFragmentResult();
            loadingOverlay.setVisibility(View.GONE);
            Settings.setUpdatedFromTablet(getApplicationContext(), false);
            Settings.setAllowDisableProduct(getApplicationContext(), statusResponse.data.tablet.allowDisableProduct);
        }, volleyError -> {
            // A 401 is left to the request, which logs the tablet out. Any other error opens the
            // no-connection screen, whose try again recreates this screen once the status answers.
            if (volleyError.networkResponse == null || volleyError.networkResponse.statusCode != 401) startNoConnectionScreen();
        });
    }

    private void handleUpdatePreparationTime(ActivityResult result) {
        // Only an OK result with data and a known venue sends an update. For example, a result
        // missing the pickup extra sends MIN_PREPARATION_TIME (2), and one missing the active-for
        // extra sends the minutes of HALF_HOUR.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Venue venue = viewModel.getVenue();
            if (venue != null) {
                int pickupTime = result.getData().getIntExtra(INTENT_UPDATED_PREPARATION_TIME, MIN_PREPARATION_TIME);
                int untilTime = result.getData().getIntExtra(INTENT_ACTIVE_FOR_PREPARATION_TIME,
                        PreparationTimeDuration.HALF_HOUR.getMinutes());
                viewModel.updatePreparationTime(venue.id, untilTime, pickupTime, PropertyType.PICKUP_TYPE);
            }
        }
        // The overlay flag is cleared on every outcome, including a cancelled popup.
        viewModel.setOpenedOverlay(false);
    }

    private void handleStopPreparationTime(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Venue venue = viewModel.getVenue();
            if (venue != null) {
                // Resets using the item id the view model recorded for the last update.
                viewModel.resetPreparationTime(venue.id, viewModel.getUpdatedItemId());
            }
        }
        viewModel.setOpenedOverlay(false);
    }

    private void initMenu(Venue venue) {
        // Each status response adds a new OrderListFragment and rebuilds the drawer entries, so
        // the screen returns to the order list.
        addFragment(new OrderListFragment(), Animation.NO_ANIMATION, frameLayout);
        // Cleared first so that repeated status responses do not duplicate the two entries.
        listDrawerItems.clear();
        listDrawerItems.add(new DrawerMenuItem(
                getString("drawer_orders"),
                getString("drawer_orders_desc"),
                R.drawable.ic_menu_bell, DrawerMenuItem.Type.ORDERS, true));

        listDrawerItems.add(new DrawerMenuItem(
                getString("drawer_menu_availability"),
                getString("drawer_menu_availability_desc"),
                R.drawable.ic_menu_disable_items, DrawerMenuItem.Type.ENABLE_ITEMS, false));


        navIcon = findViewById(R.id.open_menu_icon);
        drawerLayout = findViewById(R.id.main_drawer);
        toolbarTitle = findViewById(R.id.header_menu_title);

        toolbarTitle.setText(getString("drawer_orders"));
        RecyclerView recyclerView = findViewById(R.id.drawer_items);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        venueNameView = findViewById(R.id.menu_venue_name);
        venueNameView.setText(venue.getName());

        ((MenuTextView) findViewById(R.id.menu_venue_id)).setText(String.format("%s-%s", tabletService.getRegion().getEnvCode(), venue.id));

        ((MenuTextView) findViewById(R.id.menu_tablet_version)).setText(getString(R.string.version_name, BuildConfig.VERSION_NAME));
        findViewById(R.id.icon_close_menu).setOnClickListener(v -> drawerLayout.closeDrawers());
        menuAdapter = new DrawerMenuAdapter(listDrawerItems);
        menuAdapter.setDrawerListener(this);
        recyclerView.setAdapter(menuAdapter);

        // Replaces the listener of an earlier status response instead of adding another.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer shows the service's current venue name, falling back to the
                // venue from the response that built this menu.
                Venue venueResult = tabletService.getVenue() != null ? tabletService.getVenue() : venue;
                venueNameView.setText(venueResult.getName());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The screen switch waits until the drawer has closed and uses the entry stored by
                // menuClickListener.
                switchScreenFromMenu(menuItem, position);
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        navIcon.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        MenuTextView menuRefreshSettings = findViewById(R.id.menu_refresh_settings);
        menuRefreshSettings.setText(getString("order_list_menu_refresh_settings"));
        menuRefreshSettings.setOnClickListener(v -> {
            // Asks the service for a status right away, and closes the drawer only if it is open.
            TabletService.getInstance(getApplicationContext()).getStatusNow();
            if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawers();
        });
        menuUpdateApp = findViewById(R.id.menu_update_app);
        menuUpdateApp.setText(getString("update_title"));
        menuUpdateApp.setOnClickListener(v -> new AppStoreHelper(this).goToStore());
        menuUpdateSeparator = findViewById(R.id.menu_version_separator);
    }

    @Override
    protected void onUpdateAvailable(boolean updateAvailable) {
        // Both null checks are needed because an update notice can arrive before the first status
        // response has run initMenu and looked up these views.
        if (menuUpdateApp != null)
            menuUpdateApp.setVisibility(updateAvailable ? View.VISIBLE : View.GONE);

        if (menuUpdateSeparator != null)
            menuUpdateSeparator.setVisibility(updateAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops a subcategory screen, and otherwise finishes
        // every activity of the task.
        viewModel.setOpenedOverlay(false);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawers();
        else if (getActiveFragment() instanceof SubcategoryFragment) this.getSupportFragmentManager().popBackStack();
        else finishAffinity();
    }

    private void handlePreparationTimeClick() {
        preparationTimeView.setOnClickListener(v -> {
            // Debounces taps: a tap at 5000 ms followed by one at 5600 ms drops the second, since
            // 600 is less than 1000; the timestamp changes only when a tap is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
            viewModel.setOpenedOverlay(true);
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent preparationPopupIntent = new Intent(this, PopupActivity.class);
            // An inactive view opens the setup flow with the pickup time and order types; an
            // active one opens the stop flow with the pickup time and until date.
            if (!preparationTimeView.isActiveView()) {
                PopupFlow.PREPARATION_TIME.attachTo(preparationPopupIntent);
                preparationPopupIntent.putExtra(INTENT_PICK_UP_TIME_KEY, viewModel.getVenuePickupTime());
                preparationPopupIntent.putExtra(INTENT_ORDER_TYPES_KEY, viewModel.getOrderTypeValues());
                getPreparationTimeSetup.launch(preparationPopupIntent);
            } else {
                PopupFlow.PREPARATION_TIME_STOP.attachTo(preparationPopupIntent);
                preparationPopupIntent.putExtra(INTENT_PICK_UP_TIME_KEY, viewModel.getVenuePickupTime());
                preparationPopupIntent.putExtra(INTENT_UNTIL_DATE_KEY, viewModel.getUntilDate());
                getPreparationTimeStop.launch(preparationPopupIntent);
            }
        });
    }

    private void switchScreenFromMenu(DrawerMenuItem item, int position) {
        // A null item means the drawer closed without a tap, and an already selected item means
        // the screen shown stays, so nothing is replaced.
        if (item == null || item.isItemSelected()) return;
        toolbarTitle.setText(item.getMenuItemTitle());
        // Marks only the tapped position; tapping position 1 selects the availability entry and
        // clears the orders entry.
        for (int i = 0; i < listDrawerItems.size(); i++)
            listDrawerItems.get(i).setItemSelected(position == i);
        menuAdapter.notifyDataSetChanged();
        replaceFragment(getFragment(item), Animation.NO_ANIMATION, frameLayout);

    }

    public BaseFragment getFragment(DrawerMenuItem drawerMenuItem) {
        // Each branch also tells the view model whether the preparation-time view should show, and
        // only the order list, which is also the default, turns it on.
        switch (drawerMenuItem.getType()) {
            case ENABLE_ITEMS:
                viewModel.shouldShowPreparationTimeView(false);
                return getMenuAvailabilityFragment();
            case DISPATCH:
                viewModel.shouldShowPreparationTimeView(false);
                return new OrderDispatchFragment();
            case ORDERS:
            default:
                viewModel.shouldShowPreparationTimeView(true);
                return new OrderListFragment();
        }
    }

    private BaseFragment getMenuAvailabilityFragment() {
        // The service's menu is cleared before the availability screen is created.
        tabletService.setMenu(null);
        return new AvailableItemsFragment();
    }

    @Override
    public void menuClickListener(DrawerMenuItem drawerMenuItem, int position) {
        // Closing animates, so onDrawerClosed runs after these fields are stored and then performs
        // the switch.
        drawerLayout.closeDrawer(Gravity.START);
        menuItem = drawerMenuItem;
        this.position = position;
    }

    private void observeFragmentResult() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.setFragmentResultListener(SUBCATEGORY_REQUEST_KEY, MainActivity.this, (requestKey, result) -> {
            // A result carrying a title puts the screen in back-navigation mode with a back icon;
            // any other result restores the availability title and the drawer icon.
            if (result.containsKey(CHANGE_TOOLBAR_TITLE_KEY)) {
                String categoryTitle = result.getString(CHANGE_TOOLBAR_TITLE_KEY);
                toolbarTitle.setText(categoryTitle);
                navIcon.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.back));
                navIcon.setOnClickListener(v -> {
                    // Passing POP_BACK_STACK_INCLUSIVE pops the SubcategoryFragment entry and
                    // everything above it, including an error overlay. A plain pop would only
                    // remove the error and leave the subcategory showing.
                    if (isErrorShown())
                        fragmentManager.popBackStack(SubcategoryFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    else fragmentManager.popBackStack();
                });
            } else {
                toolbarTitle.setText(getString("drawer_menu_availability"));
                navIcon.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_tablet_menu));
                navIcon.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
            }
        });
    }

    private boolean isErrorShown() {
        // Looks for a fragment tagged with the ErrorFragment class name.
        return getSupportFragmentManager().findFragmentByTag(ErrorFragment.class.getName()) != null;
    }

    protected void handleError(VolleyError volleyError) {
        // Any loader dialog is dismissed first. A no-connection error opens NoConnectionActivity,
        // and other errors add an ErrorFragment over the content.
        LoaderUtils.dismissDialog();
        if (volleyError instanceof NoConnectionError)
            startActivity(new Intent(MainActivity.this, NoConnectionActivity.class));
        else {
            addFragment(new ErrorFragment(), Animation.POP, findViewById(R.id.frameContent));
        }
    }

    @Override
    public void updatedPreparationTime(Venue venue) {
        viewModel.setCurrentVenue(venue);
        preparationTimeView.colorView(viewModel.shouldUpdateUI());
        String pickupTime = String.format("%d", viewModel.getVenuePickupTime());
        StringResourceParameter param_minutes = new StringResourceParameter("minutes", pickupTime);
        preparationTimeView.setTitle(getString("time_in_minutes", param_minutes));
    }
}
