/*
 * Shows one modal chosen by the popup flow in the fragment arguments, inside a scrollable
 * container that slides in once it has been laid out. Arguments are read in onAttach, and
 * onViewCreated then builds the container and adds the view returned by getContentView. When a
 * modal finishes, it puts its result extras on an Intent, sets RESULT_OK on the host activity, and
 * calls finish. finish fades the content out and closes the activity after a delay. The same close
 * path with RESULT_CANCELED runs from onClose, which each modal reaches through this fragment as
 * its ModalCloseListener, and from a tap on the background.
 */
package app.menu.menutablet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.BaseActivity;
import app.menu.menutablet.callbacks.PreparationTimeDuration;
import app.menu.menutablet.listeners.ModalCloseListener;
import app.menu.menutablet.utils.PopupFlow;
import app.menu.menutablet.views.DiscountCardsModal;
import app.menu.menutablet.views.ErrorModal;
import app.menu.menutablet.views.PreparationTimeModal;
import app.menu.menutablet.views.PreparationTimeStopModal;
import app.menu.menutablet.views.SendToDispatchModal;
import app.menu.menutablet.views.TimeSelectionModal;

public class OverlayFragment extends BaseFragment implements ModalCloseListener {

    private PopupFlow flow;
    private String itemId;
    private String itemType;
    private String itemName;
    private String activeUntil;
    private String orderTypes;
    private int pickUpTime;

    private LinearLayout layoutContainer;
    private ScrollView viewGlobalContainer;

    public OverlayFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parsed flow decides both which modal getContentView builds and whether
        // setMaxHeightIfNeeded does anything.
        flow = PopupFlow.parseFlowOrdinal(getArguments());
        // Without arguments, the defaults are an itemId of "-1", a pickUpTime of -1 and null for
        // the other strings; with arguments, a missing int key reads as 0 from Bundle.getInt.
        itemId = getArguments() != null ? getArguments().getString(BUNDLE_ITEM_ID) : "-1";
        itemType = getArguments() != null ? getArguments().getString(BUNDLE_ITEM_TYPE) : null;
        itemName = getArguments() != null ? getArguments().getString(BUNDLE_ITEM_NAME) : null;
        pickUpTime = getArguments() != null ? getArguments().getInt(BaseActivity.INTENT_PICK_UP_TIME_KEY) : -1;
        orderTypes = getArguments() != null ? getArguments().getString(BaseActivity.INTENT_ORDER_TYPES_KEY) : null;
        // activeUntil is passed only to the preparation-time-stop modal.
        activeUntil = getArguments() != null ?getArguments().getString(BaseActivity.INTENT_UNTIL_DATE_KEY):null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    private void initViews(View view) {
        viewGlobalContainer = view.findViewById(R.id.scroll_view_fragment);
        layoutContainer = view.findViewById(R.id.layout_container);
        // The content gets a plain filled rectangle as its background, since the layout supplies
        // none here.
        layoutContainer.setBackground(getContentContainerBackground());

        layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Start the content below its final position once measured, then slide it in
                layoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutContainer.setTranslationY(layoutContainer.getHeight());
                layoutContainer.setPadding(0, 0, 0, 0);
                // true runs the entering animation; finish calls the same method with false to
                // reverse it.
                animateFade(viewGlobalContainer, layoutContainer, true);
            }
        });
        // Lifting a finger on the background outside the content cancels the overlay. The
        // listener sits on the content's clickable parent, not on the ScrollView, so taps on the
        // content and scrolls never reach it.
        ((View) layoutContainer.getParent()).setOnTouchListener(onBackgroundTouchListener);
        // The modal is added after the layout listener is registered, so the first measured pass
        // already includes it.
        layoutContainer.addView(getContentView());
    }

    private View getContentView() {
        // Without a context no modal can be built, so null is returned.
        if (getContext() == null) return null;
        switch (flow) {
            case DISABLE_ITEM_TIME_SELECTION:
                // Each case returns an anonymous subclass whose completion hook writes this flow's
                // result extras and then closes through finish.
                return new TimeSelectionModal(getContext(), itemType, itemName, this) {
                    @Override
                    public void onFinished(String timeSelected) {
                        if (getActivity() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(BaseActivity.INTENT_DISABLING_TIME, timeSelected);
                            returnIntent.putExtra(BaseActivity.INTENT_ITEM_ID, itemId);
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            // The activity is finished only inside the delayed callback, so the
                            // fade-out can play first; the fragment may be detached by then, so
                            // the activity is checked again.
                            finish(() -> {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                };
            case SEND_TO_DISPATCH:
                return new SendToDispatchModal(getContext(), this) {
                    @Override
                    public void onFinished() {
                        if (getActivity() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(BaseActivity.INTENT_ITEM_ID, itemId);
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            finish(() -> {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                };
            case PREPARATION_TIME:
                // The brand from the TabletService singleton is passed to this modal along with
                // the pickup time and order types from the arguments.
                return new PreparationTimeModal(getContext(), this, pickUpTime, orderTypes, TabletService.getInstance(getApplicationContext()).getBrand()) {
                    @Override
                    public void onFinished(int timeSet, int pickUpTime) {
                        if (getActivity() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(BaseActivity.INTENT_ACTIVE_FOR_PREPARATION_TIME, timeSet);
                            returnIntent.putExtra(BaseActivity.INTENT_UPDATED_PREPARATION_TIME, pickUpTime);
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            finish(() -> {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                };
            case PREPARATION_TIME_STOP:
                return new PreparationTimeStopModal(getContext(),this,pickUpTime,activeUntil) {
                    @Override
                    public void onFinished() {
                        if (getActivity() != null) {
                            Intent returnIntent = new Intent();
                            // The stopped result always carries the minutes of HALF_HOUR, whatever
                            // the modal showed.
                            returnIntent.putExtra(BaseActivity.INTENT_STOPPED_PREPARATION_TIME, PreparationTimeDuration.HALF_HOUR.getMinutes());
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            finish(() -> {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                };
            case DISCOUNT_CARDS:
                // The order id is read only for this flow and is -1 when there are no arguments.
                int orderId = getArguments() != null ? getArguments().getInt(BaseActivity.INTENT_EXTRA_TAG_ORDER_ID) : -1;
                return new DiscountCardsModal(getContext(), orderId, this) {
                    @Override
                    public void onMaxHeightUpdate() {
                        // The modal asks the host to recheck its size, passing the ScrollView
                        // height as the limit and the content height as the current size.
                        setMaxHeightIfNeeded(viewGlobalContainer.getHeight(), layoutContainer.getHeight());
                    }
                };
            default:
                // Any other flow shows the generic error modal.
                return getErrorModal();
        }
    }

    /**
     * The title and body text are looked up by resource name and not by id.
     */
    public View getErrorModal() {
        ErrorModal modal = new ErrorModal(getContext(), this);
        modal.setTitle(getString("error_ready_failed_title"));
        modal.setDescription(getString("error_ready_failed_body"));
        return modal;
    }

    private Drawable getContentContainerBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(getResources().getColor(R.color.backgroundDefault));
        return shape;
    }

    /**
     * The delayed close is posted to the main looper, so it runs on the UI thread even if finish
     * is called from another thread.
     */
    private void finish(Runnable finishCallback) {
        animateFade(viewGlobalContainer, layoutContainer, false);
        // Run the callback once the fade-out animation has completed
        new Handler(Looper.getMainLooper()).postDelayed(finishCallback, 300L);
        ((View) layoutContainer.getParent()).setOnTouchListener(null);
    }

    /**
     * Modals call this when dismissed without a result, so the activity is closed with
     * RESULT_CANCELED.
     */
    @Override
    public void onClose() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Only ACTION_UP cancels and consumes the event; every other action returns false and passes
     * on.
     */
    private final View.OnTouchListener onBackgroundTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            return true;
        } else {
            return false;
        }
    };


    /**
     * The cap applies only to the discount cards flow, and only when the content is taller than
     * the ScrollView. For example, content of 900 px in a parent of 800 px gives 1.125, so the
     * modal is set to 800; content of 600 px gives 0.75, so nothing changes.
     */
    private void setMaxHeightIfNeeded(int parentHeight, int childHeight) {
        switch (flow) {
            case DISCOUNT_CARDS:
                final View child = layoutContainer.getChildAt(0);
                final float heightRatio = (float) childHeight / parentHeight;
                final boolean needsChildHeightFix = heightRatio > 1.f;
                if (child instanceof DiscountCardsModal && needsChildHeightFix) {
                    ((DiscountCardsModal) child).setHeight(parentHeight);
                }
                break;
            default:
        }
    }
}
