/*
 * Shows one order as a list row: it inflates item_list_order, binds its child views and colours
 * them from the Order model. setOrder must run before animateDeactivation or setDefault, because
 * both read the stored order, and setDefault writes a new viewState back into it. setOrder picks
 * either populateDefaultItem or populateError for background and text colours, and shows or hides
 * the ready badge. animateDeactivation later shrinks and fades that badge away and, for an order
 * in the ERROR state, returns the row to default colours.
 */
package app.menu.menutablet.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.models.FoodSpotOrder;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.resources.StringResourceManager;

public class OrderItemView extends RelativeLayout {

    /**
     * Set only by setOrder. animateDeactivation, setDefault and isOrderNotPaid dereference it, so
     * calling any of them first throws a NullPointerException. setDefault changes viewState on
     * this object, which is the caller's model.
     */
    private Order order;

    public LinearLayout layoutContainer;
    public ImageView imageViewIcon;
    public TextView textViewName;
    public TextView textViewTime;
    public TextView textViewOrderType;
    public TextView textViewPrice;
    public ImageView imageViewNotification;
    public ImageView imageViewExternalChannel;
    public ImageView imageViewExtChannelOrderTypeIcon;
    public TagView textViewTag;
    public ImageView imageViewASAP;

    public OrderItemView(Context context) {
        super(context);

        init();
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Both constructors end here, so every public view field is bound as soon as the view is
     * constructed.
     */
    private void init() {
        inflate(getContext(), R.layout.item_list_order, this);
        findViews();
    }

    private void findViews() {
        layoutContainer = findViewById(R.id.layoutContainer);

        imageViewIcon = findViewById(R.id.imageViewIcon);
        textViewName = findViewById(R.id.textViewName);
        textViewTime = findViewById(R.id.textViewTime);
        textViewOrderType = findViewById(R.id.textViewOrderType);
        textViewPrice = findViewById(R.id.textViewPrice);
        imageViewNotification = findViewById(R.id.imageViewNotification);
        imageViewExternalChannel = findViewById(R.id.imageViewExternalChannelIcon);
        imageViewExtChannelOrderTypeIcon = findViewById(R.id.imageViewExtChannelOrderTypeIcon);
        textViewTag = findViewById(R.id.textViewTagOrderItem);
        imageViewASAP = findViewById(R.id.ivAsap);
    }

    /**
     * Hides the ready badge with a 150 ms shrink-and-fade and tints the order-type icon to the
     * idle colour straight away. If the order was shown as an error, it also resets it through
     * setDefault.
     */
    public void animateDeactivation() {
        // Besides driving scaleX, this animator carries the listener that makes the badge VISIBLE
        // when the set starts and GONE when it ends.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float scale = (float)animation.getAnimatedValue();
            imageViewNotification.setScaleX(scale);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // VISIBLE keeps the badge drawn while it shrinks and fades. GONE at the end
                // collapses its space.
                imageViewNotification.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageViewNotification.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // No interpolator is set on these two, so they use the default timing while the first
        // animator accelerates. All three still reach 0 together.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        scaleAnimator.addUpdateListener(animation -> {
            float scale = (float)animation.getAnimatedValue();
            imageViewNotification.setScaleX(scale);
            imageViewNotification.setScaleY(scale);
        });
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float)animation.getAnimatedValue();
            imageViewNotification.setAlpha(alpha);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's, so all three run for exactly 150 ms.
        animatorSet.setDuration(150);
        animatorSet.playTogether(animator, scaleAnimator, alphaAnimator);
        animatorSet.start();

        // The filter goes on the drawable itself. That is the mutated drawable setOrder also
        // placed in imageViewExtChannelOrderTypeIcon, so both icons turn idle.
        imageViewIcon.getDrawable().setColorFilter(getContext().getResources().getColor(R.color.iconIdle), PorterDuff.Mode.SRC_IN);

        // Only ERROR triggers the reset; any other state keeps its colours.
        if (order.viewState == Order.ViewState.ERROR) {
            setDefault();
        }
    }

    /**
     * Marks the order DEFAULT and restores the normal text colours. The price line shows the
     * not-paid label when isOrderNotPaid holds, otherwise totalRounded.
     */
    public void setDefault() {
        order.viewState = Order.ViewState.DEFAULT;

        textViewName.setTextColor(getContext().getResources().getColor(R.color.buttonDefault));
        textViewTime.setTextColor(getContext().getResources().getColor(order.getOrderPickUpTimeColor()));
        textViewOrderType.setTextColor(getContext().getResources().getColor(R.color.imageFilterDark));
        textViewPrice.setTextColor(getContext().getResources().getColor(R.color.imageFilterDark));

        textViewPrice.setText(isOrderNotPaid() ? StringResourceManager.get().getString("order_total_not_paid") : order.totalRounded);
    }

    /**
     * True only when the payment list exists and is non-empty, its first entry is non-null, and
     * that entry's method id equals Order.BACKEND_CASH_PAYMENT_ID. Later payments are not checked.
     * Each check short-circuits before get(0) could fail.
     */
    private boolean isOrderNotPaid() {
        return order.getPayments() != null && !order.getPayments().isEmpty() && order.getPayments().get(0) != null && order.getPayments().get(0).getPaymentMethodId() == Order.BACKEND_CASH_PAYMENT_ID;
    }

    /**
     * Binds every child view from the order. isDeliveryIntegrated only affects the time text, and
     * integrationType only the price line.
     */
    public void setOrder(Order order, boolean isDeliveryIntegrated, Integration.Type integrationType) {
        this.order = order;
        String orderListItemTimeAgo = order.getOrderListItemTime(isDeliveryIntegrated);

        imageViewASAP.setVisibility(order.isOrderASAP() ? View.VISIBLE : View.GONE);
        textViewName.setText(order.getOrderTitle(false));
        // The tag appears only when both its text and its background exist. The background getter
        // runs twice, once to test and once to apply.
        if (order.getOrderListItemTagText() != null && order.getOrderListItemTagBackground(getContext()) != null) {
            textViewTag.setVisibility(View.VISIBLE);
            textViewTag.setTagBackground(order.getOrderListItemTagBackground(getContext()));
            textViewTag.setText(order.getOrderListItemTagText());
        } else textViewTag.setVisibility(View.GONE);

        textViewTime.setText(orderListItemTimeAgo);
        textViewTime.setVisibility(View.VISIBLE);
        textViewTime.setTextColor(getContext().getResources().getColor(order.getOrderPickUpTimeColor()));

        textViewOrderType.setText(order.getOrderListItemOrderType());

        // mutate gives this drawable its own state, so the colour filter applied below does not
        // tint other views that use the same icon resource.
        Drawable orderTypeIcon = order.getOrderTypeIcon(getContext());
        orderTypeIcon.mutate();

        // Delivery orders show delivery_ready; every other order type shows the bell.
        imageViewNotification.setImageResource(order.orderType == Order.OrderType.DELIVERY ? R.drawable.delivery_ready : R.drawable.bell);
        // animateDeactivation leaves the badge's scale and alpha at 0, so the visible branch
        // resets them to 1. The hidden branch sets them to 0 to match that end state.
        if (order.isItemReadyButtonVisible()) {
            // A clickable badge gets the coloured circle; a non-clickable one gets the grey circle
            // and stops taking clicks.
            if (order.isItemReadyButtonClickable()) {
                imageViewNotification.setClickable(true);

                imageViewNotification.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.notification_circle));
            } else {
                imageViewNotification.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.notification_circle_gray));
                imageViewNotification.setClickable(false);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
            layoutContainer.setLayoutParams(layoutParams);
            imageViewNotification.setAlpha(1.0f);
            imageViewNotification.setScaleX(1.0f);
            imageViewNotification.setScaleY(1.0f);
            imageViewNotification.setVisibility(VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
            layoutContainer.setLayoutParams(layoutParams);
            imageViewNotification.setAlpha(0.0f);
            imageViewNotification.setScaleX(0.0f);
            imageViewNotification.setScaleY(0.0f);
            imageViewNotification.setVisibility(GONE);
        }


        // This is the normal ASAP tint. populateError runs after it and overrides it with
        // backgroundDefault, so these steps must stay in this order.
        imageViewASAP.setColorFilter(
            ContextCompat.getColor(getContext(), order.getOrderListItemAsapIconTintColor()),
            PorterDuff.Mode.SRC_IN);
        orderTypeIcon.setColorFilter(getResources().getColor(order.getOrderTypeIconColorListItem()), PorterDuff.Mode.SRC_IN);
        imageViewIcon.setImageDrawable(orderTypeIcon);
        // The same drawable instance goes into both image views, so this tint and any later filter
        // from animateDeactivation show in both.
        imageViewExtChannelOrderTypeIcon.setImageDrawable(orderTypeIcon);

        // A ManualOrder always gets the error look. A FoodSpotOrder gets it if
        // isFoodSpotActiveTried holds or the delivery was externally cancelled. Any other order
        // gets it if its viewState is not DEFAULT or the delivery was externally cancelled.
        // Everything else gets the default look; for example, a plain Order in DEFAULT with no
        // external cancellation ends in populateDefaultItem.
        boolean isManualOrder = order instanceof ManualOrder;
        if (isManualOrder || order instanceof FoodSpotOrder || order.viewState != Order.ViewState.DEFAULT){
            if (isManualOrder) populateError(order);
            else if (order instanceof FoodSpotOrder){
                if (((FoodSpotOrder) order).isFoodSpotActiveTried()) populateError(order);
                else if (order.isDeliveryExternallyCanceled()
                ) {
                    populateError(order);
                }
                else populateDefaultItem(order);
            }
            else populateError(order);
        } else {
            if (order.isDeliveryExternallyCanceled()){
                populateError(order);
            } else populateDefaultItem(order);
        }

        // Set last, so the description replaces any price text left by an earlier setDefault call.
        textViewPrice.setText(order.getOrderListItemDescription(integrationType));
    }

    /**
     * Default look: the background comes from the order, and the text colours match the ones
     * setDefault uses.
     */
    private void populateDefaultItem(Order order) {
        layoutContainer.setBackground(order.getOrderListItemBackground(getContext()));

        textViewName.setTextColor(getContext().getResources().getColor(R.color.buttonDefault));
        textViewTime.setTextColor(getContext().getResources().getColor(order.getOrderPickUpTimeColor()));
        textViewOrderType.setTextColor(getContext().getResources().getColor(R.color.imageFilterDark));
        textViewPrice.setTextColor(getContext().getResources().getColor(R.color.imageFilterDark));
    }

    /**
     * Error look: all four texts and the ASAP icon take the backgroundDefault colour over an error
     * background.
     */
    private void populateError(Order order) {
        // Externally cancelled deliveries get their own shape; every other error uses
        // list_item_error_shape.
        layoutContainer.setBackground(!order.isDeliveryExternallyCanceled() ? getErrorDrawable() : getExternallyCanceledDrawable());
        imageViewASAP.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.backgroundDefault), PorterDuff.Mode.SRC_IN);
        textViewName.setTextColor(getContext().getResources().getColor(R.color.backgroundDefault));
        textViewTime.setTextColor(getContext().getResources().getColor(R.color.backgroundDefault));
            textViewOrderType.setTextColor(getContext().getResources().getColor(R.color.backgroundDefault));
            textViewPrice.setTextColor(getContext().getResources().getColor(R.color.backgroundDefault));
    }

    private Drawable getErrorDrawable() { return ContextCompat.getDrawable(getContext(), R.drawable.list_item_error_shape); }
    private Drawable getExternallyCanceledDrawable() { return ContextCompat.getDrawable(getContext(), R.drawable.list_item_externally_canceled_shape); }
}
