/*
 * Shows the venue's combo meals in the shared disableable-items list. When the view is created, it
 * builds a CombosAdapter and requests combos for the current venue and menu. The response either
 * fills the list or shows the empty screen, and failures go to the base class's handleError.
 * Tapping a combo uses the inherited enable/disable flow, and a retry from the error screen starts
 * a new fetch.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import app.menu.menutablet.TabletService;
import app.menu.menutablet.adapters.CombosAdapter;
import app.menu.menutablet.models.ComboMeal;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.GetCombosRequest;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class CombosFragment extends DisableableItemsFragment<String, ComboMeal> {

    /**
     * Starts a fresh fetch whenever the error screen posts its retry result under the shared
     * request key.
     */
    private FragmentResultListener errorResultListener = (requestKey, result) -> fetchItems();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeErrorResult(errorResultListener);
    }

    @Override
    void fetchItems() {
        fetchCombos();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before fetchItems, because the response handlers use the adapter and
        // list that initView creates.
        initView(view);
        fetchItems();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new CombosAdapter(getString("default_combos"));
        adapter.setListener(this);
        rvItems.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        errorResultListener = null;
    }

    private void fetchCombos() {

        // The overlay is hidden again only when either the list or the empty screen is shown.
        loadingOverlay.setVisibility(View.VISIBLE);

        Venue venue = TabletService.getInstance(getApplicationContext()).getVenue();
        // With no venue, no request is sent. handleError(null) then takes the branch for errors
        // that are not NoConnectionError, so the generic error screen is shown.
        if (venue != null)
            VolleySingleton.getInstance(getApplicationContext())
                    .addToRequestQueue(getCombosRequest(venue.id, venue.getMenuId()));

        else handleError(null);
    }

    private GetCombosRequest getCombosRequest(int venueId, int menuId) {
        return new GetCombosRequest(getApplicationContext(), venueId, menuId, response -> {
            // A null response or payload shows the empty screen.
            if (response != null && response.data != null)
                handleDisableables(response.data.getCombos());
            else showEmptyScreen();
        }, this::handleError);
    }

    private void handleDisableables(List<ComboMeal> combos) {
        if (CollectionUtils.isEmpty(combos)) showEmptyScreen();
        else {
            // combos is non-empty on this branch, so the list itself is what gets submitted.
            adapter.submitList(CollectionUtils.isEmpty(combos) ? Collections.emptyList() : (List) combos);
            // Hiding the empty layout here undoes an earlier showEmptyScreen, for example after a
            // retry that now returns combos.
            emptyLayout.setVisibility(View.GONE);
            rvItems.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
        }
    }
}
