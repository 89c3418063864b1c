/*
 * Shows the venue's modifiers in the shared disableable-items list, fetched by venue id alone
 * rather than by venue and menu. When the view is created, it sets a ModifiersAdapter and sends
 * the request. A non-empty result fills the list, an empty or null one shows the empty screen, and
 * failures go to the base handleError. A retry from the error screen fetches again.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import app.menu.menutablet.adapters.ModifiersAdapter;
import app.menu.menutablet.models.Modifier;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.GetModifiersRequest;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class ModifiersFragment extends DisableableItemsFragment<String, Modifier> {

    /**
     * Refetches modifiers when the error screen posts its retry result.
     */
    private FragmentResultListener errorResultListener = (requestKey, result) -> fetchItems();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeErrorResult(errorResultListener);
    }

    @Override
    void fetchItems() {
        fetchModifiers();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView, since the response handler submits to the adapter that initView
        // creates.
        fetchItems();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new ModifiersAdapter(getString("modifiers_tab_bar"));
        adapter.setListener(this);
        rvItems.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        errorResultListener = null;
    }

    private void fetchModifiers() {
        loadingOverlay.setVisibility(View.VISIBLE);
        Venue venue = tabletService.getVenue();
        // With no venue, no request is sent, and handleError(null) shows the generic error screen.
        if (venue != null)
            VolleySingleton.getInstance(getApplicationContext())
                    .addToRequestQueue(getModifiersRequest(venue));
        else handleError(null);
    }

    private GetModifiersRequest getModifiersRequest(Venue venue) {
        return new GetModifiersRequest(getApplicationContext(), venue.id, response -> {
            if (response != null && response.data != null)
                handleDisableables(response.data.getModifiers());
            else showEmptyScreen();
        }, this::handleError);
    }

    private void handleDisableables(List<Modifier> modifiers) {
        if (CollectionUtils.isEmpty(modifiers)) showEmptyScreen();
        else {
            // On this branch the list is non-empty, so modifiers itself is submitted.
            adapter.submitList(CollectionUtils.isEmpty(modifiers) ? Collections.emptyList() : (List) modifiers);
            rvItems.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
        }
    }
}
