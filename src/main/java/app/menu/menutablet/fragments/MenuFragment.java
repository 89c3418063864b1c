/*
 * Lists the venue's menu categories with their subcategories and keeps the list in step with the
 * menu held by TabletService. After a successful menu request, it stores the menu in the service
 * and registers itself as that menu's Observer, so any notification from the menu triggers a fresh
 * fetch. The observer is removed with the view. The adapter's listener is the base class onClick,
 * which enables and disables items, while this class's own onClick override opens a
 * SubcategoryFragment with the subcategory's ids and name.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import app.menu.menutablet.R;
import app.menu.menutablet.adapters.CategoriesAdapter;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Category;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.Menu;
import app.menu.menutablet.models.Subcategory;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.GetMenuRequest;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MenuFragment extends DisableableItemsFragment<Category, Subcategory>
                            implements OnDisableableClickListener, Observer {

    /**
     * Refetches categories when the error screen posts its retry result.
     */
    private FragmentResultListener errorResultListener = (requestKey, result) -> fetchItems();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeFragmentResults();
    }

    @Override
    void fetchItems() {
        fetchCategories();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fetchItems();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new CategoriesAdapter(this);
        // super::onClick binds the base enable/disable handler, not this class's override, so this
        // listener changes item state rather than opening a subcategory.
        adapter.setListener(super::onClick);
        rvItems.setAdapter(adapter);
    }

    @Override
    public void onClick(Disableable item) {
        if (!isClickEnabled()) return;
        // The cast requires every item routed to this override to be a Subcategory; any other
        // Disableable throws ClassCastException.
        Subcategory subcategory = (Subcategory) item;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_CATEGORY_ID, subcategory.getCategoryId());
        bundle.putString(BUNDLE_SUBCATEGORY_ID, subcategory.getId());
        bundle.putString(BUNDLE_SUBCATEGORY_NAME, subcategory.getName());
        BaseFragment fragment = new SubcategoryFragment();
        fragment.setArguments(bundle);
        // The subcategory screen is added over frameContent, receiving the category id, its own id
        // and its name as arguments.
        addFragment(fragment, Animation.NO_ANIMATION, (FrameLayout) findViewById(R.id.frameContent));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops menu notifications from refetching into a view that no longer exists.
        if (tabletService != null && tabletService.getMenu() != null)
            tabletService.getMenu().deleteObserver(this);
        errorResultListener = null;
    }

    private void fetchCategories() {

        loadingOverlay.setVisibility(View.VISIBLE);

        Venue venue = tabletService.getVenue();
        if (venue != null)
            VolleySingleton.getInstance(getApplicationContext())
                    .addToRequestQueue(getMenuRequest(venue.id, venue.getMenuId()));

        else handleError(null);
    }

    private GetMenuRequest getMenuRequest(int venueId, int menuId) {
        return new GetMenuRequest(getApplicationContext(), venueId, menuId, response -> {
            // A response that comes after the view is gone is ignored, so the shared menu is not
            // observed again. A null response or payload shows the empty screen.
            if (getView() == null) return;
            if (response != null && response.data != null)
                handleDisableables(response.data.getMenu(), response.data.getMenu().getCategories());
            else showEmptyScreen();
        }, this::handleError);
    }

    private void handleDisableables(Menu menu, List<Category> categories) {
        if (CollectionUtils.isEmpty(categories)) showEmptyScreen();
        else {
            // setMenu runs first, so addObserver is called on the menu the service holds after
            // this fetch.
            tabletService.setMenu(menu);
            tabletService.getMenu().addObserver(this);
            adapter.submitList((List) categories);
            rvItems.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    private void observeFragmentResults() {
        // The activity is checked here as well as inside observeErrorResult; with no activity, no
        // retry listener is registered.
        if (getActivity() != null)
            observeErrorResult(errorResultListener);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any menu notification, whatever its argument, reloads all categories from the server and
        // shows the loading overlay in the meantime.
        fetchCategories();
    }
}
