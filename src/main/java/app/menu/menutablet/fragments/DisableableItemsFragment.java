/*
 * Base for fragments that list items a venue can switch off and on again, with the adapter typed
 * by the two parameters A and B. Subclasses supply fetchItems and an initView that first calls
 * this initView and then sets an adapter; from then on, the list, the loading overlay and the
 * empty layout are shared. Tapping an enabled item opens PopupActivity to pick a duration, and the
 * result sends a state-change request; tapping any other item re-enables it at once. Responses
 * update both TabletService and the adapter. Failures lead either to a no-connection screen or to
 * an ErrorFragment, and both routes end in fetchItems again.
 */
package app.menu.menutablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.BaseActivity;
import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.activities.PopupActivity;
import app.menu.menutablet.adapters.DisableableItemAdapter;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.listeners.RecyclerScrollListener;
import app.menu.menutablet.models.DisableDuration;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemState;
import app.menu.menutablet.models.DisableableItemType;
import app.menu.menutablet.models.requestbody.TempDisableItemRequestBody;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.utils.LoaderUtils;
import app.menu.menutablet.utils.PopupFlow;
import app.menu.menutablet.views.MenuTextView;
import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.ChangeItemStateRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

public abstract class DisableableItemsFragment<A, B> extends BaseFragment implements OnDisableableClickListener {

    /**
     * Minimum gap in milliseconds between accepted taps, checked by isClickEnabled.
     */
    protected static final int CLICK_TIME_INTERVAL = 1000;

    protected RecyclerView rvItems;
    protected View loadingOverlay;
    protected TabletService tabletService;
    protected DisableableItemAdapter<A, B> adapter;

    protected ConstraintLayout emptyLayout;

    /**
     * The field starts at construction time, so taps within the first second after the fragment is
     * created are rejected.
     */
    protected long mLastClickTime = System.currentTimeMillis();

    private DisableableItemType itemType;
    /**
     * Optional callback that is told whether the list has scrolled away from its first item. It is
     * cleared along with the view.
     */
    private RecyclerScrollListener scrollListener;

    /**
     * Receives the duration picked in PopupActivity. The extras "disabling_time" and "item_id"
     * must match what the popup returns. Cancelling does nothing. The item type comes from the
     * field set in onClick and kept in the saved state, because the popup returns only the id and
     * the time.
     */
    private final ActivityResultLauncher<Intent> getDisablingTime = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    String chosenTime = result.getData().getStringExtra(BaseActivity.INTENT_DISABLING_TIME);
                    String itemId = result.getData().getStringExtra(BaseActivity.INTENT_ITEM_ID);
                    changeItemStateAsync(itemType, itemId, chosenTime, true);
                }
            });

    /**
     * Both launchers are registered in field initializers because the activity result API must be
     * registered before the fragment is created. Whatever the no-connection screen returns, a new
     * fetch starts.
     */
    private final ActivityResultLauncher<Intent> noConnectionResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> fetchItems());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_disableable_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabletService = TabletService.getInstance(getApplicationContext());
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        setupEmptyView(view);
        // itemType is restored so that a duration popup result arriving after recreation still
        // knows the item's type.
        if (savedInstanceState != null)
            itemType = (DisableableItemType) savedInstanceState.getSerializable(BUNDLE_ITEM_TYPE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_ITEM_TYPE, itemType);
    }

    private void setupEmptyView(View view) {
        emptyLayout = view.findViewById(R.id.empty_layout);

        MenuTextView tvNothingInside = view.findViewById(R.id.nothing_inside_title);
        tvNothingInside.setText(getString("nothing_inside"));

        MenuTextView tvNoItemsAdded = view.findViewById(R.id.nothing_inside_desc);
        tvNoItemsAdded.setText(getString("no_items_added_yet"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once this is null, scroll events are ignored until setScrollListener is called again.
        scrollListener = null;
    }

    @Override
    public void onClick(Disableable item) {
        // A rejected tap is ignored completely, whatever the item's state.
        if (!isClickEnabled()) return;
        // Any state other than ENABLED_STATE re-enables the item at once with an empty time, which
        // changeItemStateAsync turns into a null duration on the enable path.
        if (item.getState() == DisableableItemState.ENABLED_STATE) {
            Intent intent = new Intent(getContext(), PopupActivity.class);
            intent.putExtra(BaseActivity.INTENT_ITEM_ID, item.getId());
            intent.putExtra(BaseActivity.INTENT_ITEM_TYPE, item.getItemType().getName());
            intent.putExtra(BaseActivity.INTENT_ITEM_NAME, item.getTitle());

            PopupFlow.DISABLE_ITEM_TIME_SELECTION.attachTo(intent);

            // Stored before launching, since the result callback reads this field rather than the
            // intent.
            this.itemType = item.getItemType();
            getDisablingTime.launch(intent);
        } else
            changeItemStateAsync(item.getItemType(), item.getId(), "", false);
    }

    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvItems = view.findViewById(R.id.rv_items);
        rvItems.setLayoutManager(layoutManager);
        rvItems.setHasFixedSize(true);
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    // findFirstCompletelyVisibleItemPosition returns 0 at the top and -1 when no
                    // item is completely visible, and both of these report false; a position of 3,
                    // for example, reports true.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                        scrollListener.onFirstItemReached(true);
                    else scrollListener.onFirstItemReached(false);
                }
            }
        });
    }

    /**
     * Picks the path and body from the action. Enabling uses PATCH_ENABLE_ITEM with no body.
     * Disabling with INDEFINITELY uses PATCH_DISABLE_ITEM with no body. Any other duration uses
     * PATCH_TEMP_DISABLE_ITEM with a TempDisableItemRequestBody that carries that duration.
     */
    private void changeItemStateAsync(DisableableItemType type, String itemId, String chosenTime, boolean isDisableItem) {
        // The loader is dismissed when the response comes, or in handleError.
        LoaderUtils.show(getActivity());

        // chosenTime must be empty or the exact name of a DisableDuration constant, since
        // Enum.valueOf throws IllegalArgumentException for any other text.
        DisableDuration timeToDisableItem =
                TextUtils.isEmpty(chosenTime)? null : DisableDuration.valueOf(chosenTime);

        TempDisableItemRequestBody requestBody = null;
        String itemPath;

        if (isDisableItem) {
            if (timeToDisableItem == DisableDuration.INDEFINITELY) {
                itemPath = Constants.PATCH_DISABLE_ITEM;
            } else {
                itemPath = Constants.PATCH_TEMP_DISABLE_ITEM;
                requestBody = new TempDisableItemRequestBody(timeToDisableItem);
            }
        } else
            itemPath = Constants.PATCH_ENABLE_ITEM;

        // The path template is filled with the type name first and the item id second, so it needs
        // two placeholders in that order.
        final String url = String.format(itemPath, type.getName(), itemId);

        VolleySingleton.getInstance(getApplicationContext())
                .addToRequestQueue(new ChangeItemStateRequest(getApplicationContext(), url, requestBody, response -> {
                    // The loader is dismissed before any checks, so a null response still closes
                    // it and leaves the list as it was.
                    LoaderUtils.dismissDialog();
                    if (response != null && response.data != null) {
                        Disableable item = (Disableable) response.data.getItem();
                        if (item != null) {
                            // Both the service's copy and the adapter row are replaced with the
                            // item the server returned.
                            tabletService.updateItems(item);
                            adapter.updateItem(item);
                        }
                    }
                }, this::handleError));
    }

    /**
     * Returns this so the call can be chained.
     */
    protected BaseFragment setScrollListener(RecyclerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    /**
     * Each subclass loads its items here. It is called on view creation, after the no-connection
     * screen returns, and on a retry from the error screen.
     */
    abstract void fetchItems();

    /**
     * A null error, as passed when no venue is set, takes the ErrorFragment branch. The
     * ErrorFragment is added only while the activity exists and is neither finishing nor
     * destroyed; otherwise nothing is shown.
     */
    protected void handleError(VolleyError error) {

        LoaderUtils.dismissDialog();

        if (error instanceof NoConnectionError) {
            Intent intent = new Intent(getContext(), NoConnectionActivity.class);
            noConnectionResult.launch(intent);

        } else if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            addFragment(new ErrorFragment(), Animation.POP,
                    (FrameLayout) findViewById(R.id.frameContent));
        }
    }

    /**
     * Used for null or empty responses. It also hides the overlay that the fetch made visible.
     */
    protected void showEmptyScreen() {
        loadingOverlay.setVisibility(View.GONE);
        rvItems.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registers on the activity's fragment manager, where ErrorFragment posts its result, with
     * this fragment as lifecycle owner. The listener therefore fires only while this fragment is
     * at least STARTED and is removed when the fragment is destroyed. The fragment manager keeps
     * one listener per key, so the latest registration receives the retry. With no activity yet,
     * nothing is registered.
     */
    protected void observeErrorResult(FragmentResultListener listener) {
        if (getActivity() != null)
            getActivity().getSupportFragmentManager()
                    .setFragmentResultListener(ERROR_FRAGMENT_REQUEST_KEY, this, listener);
    }

    /**
     * Each call records its time even when the tap is rejected. So after one accepted tap, a run
     * of taps 600 ms apart is rejected in full (0 accepted, 600 and 1200 rejected), and only a gap
     * of at least 1000 ms since the previous tap passes.
     */
    protected boolean isClickEnabled() {
        // to prevent double clicks when touching screen too much
        long currentClickTime= System.currentTimeMillis();
        if (currentClickTime - mLastClickTime< CLICK_TIME_INTERVAL){
            mLastClickTime= currentClickTime;
            return false;
        }

        mLastClickTime= currentClickTime;
        return true;
    }
}
