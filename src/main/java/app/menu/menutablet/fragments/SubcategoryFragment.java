/*
 * Lists the items of one menu subcategory, fetched over Volley for the current venue and menu,
 * with the subcategory itself prepended as the first row. onAttach reads the category id,
 * subcategory id and name from the arguments. onCreate sets the slide transitions, registers a
 * listener that refetches on an error result, and sends the name to the activity as a fragment
 * result. onViewCreated installs the adapter and starts the fetch, and the response leads to the
 * list, the empty screen or handleError.
 */
package app.menu.menutablet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import app.menu.menutablet.R;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.adapters.SubcategoriesAdapter;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.Subcategory;
import app.menu.menutablet.models.SubcategoryMenuItem;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.GetSubcategoryRequest;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class SubcategoryFragment extends DisableableItemsFragment<Subcategory, SubcategoryMenuItem> {

    private String categoryId;
    private String subcategoryId;
    private String subcategoryName = "";
    private FragmentResultListener errorResultListener;

    public SubcategoryFragment() {
        // Any error result, whatever its key or contents, simply retries the fetch.
        errorResultListener = (requestKey, result) -> fetchItems();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            categoryId = getArguments().getString(BUNDLE_CATEGORY_ID);
            subcategoryId = getArguments().getString(BUNDLE_SUBCATEGORY_ID);
            // subcategoryName keeps its "" default only when there are no arguments; a missing key
            // gives null.
            subcategoryName = getArguments().getString(BUNDLE_SUBCATEGORY_NAME);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionInflater inflater = TransitionInflater.from(requireContext());
        this.setEnterTransition(inflater.inflateTransition(R.transition.slide_right));
        this.setExitTransition(inflater.inflateTransition(R.transition.slide_right));
        observeErrorResult(errorResultListener);
        // The title is sent in onCreate, before the view exists, so the toolbar changes as the
        // transition starts.
        sendTitleToParentActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // A result with no title key, unlike the one from sendTitleToParentActivity, goes to
            // the same request key when the view is torn down.
            getActivity().getSupportFragmentManager().setFragmentResult(MainActivity.SUBCATEGORY_REQUEST_KEY, new Bundle());
        }
        errorResultListener = null;
    }

    @Override
    protected void initView(View view){
        super.initView(view);
        // The adapter is created after the base initView so that rvItems already exists; row
        // events come back to this fragment.
        adapter = new SubcategoriesAdapter();
        adapter.setListener(this);
        rvItems.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fetchItems();
    }

    private void sendTitleToParentActivity(){
        Bundle result = new Bundle();
        result.putString(MainActivity.CHANGE_TOOLBAR_TITLE_KEY, subcategoryName);
        if (getActivity() != null){
            getActivity().getSupportFragmentManager().setFragmentResult(MainActivity.SUBCATEGORY_REQUEST_KEY, result);
        }
    }

    @Override
    void fetchItems() {
        fetchSubcategoryItems();
    }

    private void fetchSubcategoryItems() {
        loadingOverlay.setVisibility(View.VISIBLE);
        Venue venue = tabletService.getVenue();
        if (venue != null) {
            // Both ids must be numeric strings, because getSubcategoryRequest parses them with
            // Integer.parseInt, which throws otherwise.
            VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(getSubcategoryRequest(venue.id, venue.getMenuId()));
        } else {
            // Without a venue no request is made, and the error path runs directly.
            handleError(null);
        }
    }

    private GetSubcategoryRequest getSubcategoryRequest(int venueId, int menuId) {
        return new GetSubcategoryRequest(getApplicationContext(), venueId, menuId, Integer.parseInt(categoryId), Integer.parseInt(subcategoryId), response -> {
            // A successful response with no data is treated the same as a network error.
            if (response != null && response.data != null) {
                handleDisableables(response.data.getSubcategoryItems());
            } else {
                handleError(null);
            }
        }, this::handleError);
    }

    private void handleDisableables(List<SubcategoryMenuItem> menuItemList) {
        // A null or empty list shows the empty screen, and no header row is added.
        if (CollectionUtils.isEmpty(menuItemList)) {
            showEmptyScreen();
        } else {
            // The subcategory itself is shown as the first row, ahead of its items
            ((List) menuItemList).add(0, tabletService.getSubcategoryById(categoryId,subcategoryId));
            // Raw casts let the inserted Subcategory and the menu items be submitted together as
            // one list of Disableable rows.
            adapter.submitList(CollectionUtils.isEmpty(menuItemList) ? Collections.emptyList() : (List<Disableable>) (List) menuItemList);
            rvItems.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
        }
    }
}
