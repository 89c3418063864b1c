/*
 * Shows one grouped order in a RecyclerView as a fixed stack of rows: an info row for the whole
 * group, an optional status row, a header row, then one row per sub-order. setOrder stores the
 * group, sorts its orders by status and derives the status row from the group's on-hold state.
 * getItemCount, getItemViewType and onBindViewHolder all read the shared foodSpot, orders and
 * statusInfo fields, and they shift positions by one when the status row exists. Tapping an order
 * row reports that order's id to the callback given to setOnOrderSelectedCallback. setOrder must
 * run before the list is laid out, since orders is null until then.
 */
package app.menu.menutablet.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.callbacks.OnOrderActionCallback;
import app.menu.menutablet.models.DeliveryIntegration;
import app.menu.menutablet.models.FoodSpotOrder;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.StatusInfo;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.views.MenuTextView;
import app.menu.menutablet.views.TagView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder, so each code must stay distinct.
     */
    private final int VIEW_TYPE_INFO = 0;
    private final int VIEW_TYPE_STATUS = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private final int VIEW_TYPE_GROUP_HEADER = 3;

    /**
     * The group being shown; set by setOrder and read when binding the info, status and header
     * rows.
     */
    private FoodSpotOrder foodSpot;
    /**
     * Sub-orders in display order as returned by sortOrders; every row after the header maps onto
     * one entry of this list.
     */
    private List<Order> orders;
    private Context context;
    private StringResourceManager resources = StringResourceManager.get();
    /**
     * Read once in the constructor; it selects the status text branch and the descriptions shown
     * on the header and order rows.
     */
    private Integration.Type integrationType;
    /**
     * Null when the group is not on hold; the status row is then left out and every later row
     * moves up by one position.
     */
    private StatusInfo statusInfo;
    private OnOrderActionCallback onOrderSelectedCallback;

    public GroupOrderAdapter(Context context) {
        this.context = context;
        integrationType = TabletService.getInstance(context.getApplicationContext()).getIntegrationType();
    }

    /**
     * foodSpot is assigned first because getStatusInfo reads it, and statusInfo must be set before
     * notifyDataSetChanged because the row count and view types depend on it.
     */
    public void setOrder(FoodSpotOrder order) {
        this.foodSpot = order;
        this.orders = sortOrders(order.getOrderList());
        statusInfo = getStatusInfo();
        notifyDataSetChanged();
    }

    /**
     * Groups orders by status in the order ACTIVE_TRIED, ACTIVE, ON_HOLD, PAST, refunded,
     * CANCELED, keeping the input order inside each group. A null or empty input gives an empty
     * list. Orders with no tablet status, or with a status no case matches, are dropped unless the
     * refunded rule below takes them. For example, [PAST, CANCELED, ACTIVE, refunded ACTIVE] comes
     * out as [ACTIVE, PAST, refunded ACTIVE, CANCELED].
     */
    private List<Order> sortOrders(List<Order> list) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        List<Order> sortedList = new ArrayList<>();

        List<Order> activeTriedOrders = new ArrayList<>();
        List<Order> activeOrders = new ArrayList<>();
        List<Order> onHoldOrders = new ArrayList<>();
        List<Order> pastOrders = new ArrayList<>();
        List<Order> refundedOrders = new ArrayList<>();
        List<Order> canceledOrders = new ArrayList<>();

        for (Order order : list) {
            // Refunded or partially refunded orders that are not canceled go to the refunded
            // group only. This runs before the null check, so such orders are kept even without a
            // tablet status. Canceled refunded orders land only in the canceled group.
            if (order.tabletStatus != Order.Status.CANCELED
                    && (order.paymentStatus == Order.PaymentStatus.REFUNDED || order.paymentStatus == Order.PaymentStatus.REFUNDED_PARTIALLY)) {
                refundedOrders.add(order);
                continue;
            }

            if (order.tabletStatus == null) {
                continue;
            }

            switch (order.tabletStatus) {
                case ACTIVE_TRIED:
                    activeTriedOrders.add(order);
                    break;
                case ACTIVE:
                    activeOrders.add(order);
                    break;
                case ON_HOLD:
                    onHoldOrders.add(order);
                    break;
                case PAST:
                    if (!(order.paymentStatus == Order.PaymentStatus.REFUNDED
                            || order.paymentStatus == Order.PaymentStatus.REFUNDED_PARTIALLY)) {
                        pastOrders.add(order);
                    }
                    break;
                case CANCELED:
                    canceledOrders.add(order);
                    break;
            }
        }

        sortedList.addAll(activeTriedOrders);
        sortedList.addAll(activeOrders);
        sortedList.addAll(onHoldOrders);
        sortedList.addAll(pastOrders);
        sortedList.addAll(refundedOrders);
        sortedList.addAll(canceledOrders);

        // Clearing the buckets leaves sortedList intact, because addAll already copied the
        // references into it.
        activeTriedOrders.clear();
        activeOrders.clear();
        onHoldOrders.clear();
        pastOrders.clear();
        refundedOrders.clear();
        canceledOrders.clear();

        return sortedList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each type inflates its own layout with attachToRoot false, so RecyclerView attaches the
        // view itself.
        switch (viewType) {
            case VIEW_TYPE_INFO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_row, parent, false);
                viewHolder = new InfoViewHolder(view);
                break;
            }
            case VIEW_TYPE_STATUS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_status_row, parent, false);
                viewHolder = new StatusViewHolder(view);
                break;
            }
            case VIEW_TYPE_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_orders_main_item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            }
            case VIEW_TYPE_GROUP_HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_orders_number, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view type came from getItemViewType for this same position, so each cast
        // below matches the holder created for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_INFO: {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                // One drawable instance is tinted with the group's icon color and set on both icon
                // views; the external-channel views are hidden, so only imageViewIcon shows it.
                Drawable drawable = foodSpot.getOrderTypeIcon(context);
                infoViewHolder.textViewTag.setTagBackground(foodSpot.getTagBackground(context));
                drawable.setColorFilter(context.getResources().getColor(foodSpot.getOrderDetailsOrderIconColor()), PorterDuff.Mode.SRC_IN);
                infoViewHolder.imageViewASAP.setColorFilter(ContextCompat.getColor(context, foodSpot.getOrderDetailsOrderIconColor()), PorterDuff.Mode.SRC_IN);
                infoViewHolder.textViewTag.setText(foodSpot.getOrderDetailsTagText(integrationType));
                infoViewHolder.imageViewIcon.setImageDrawable(drawable);
                infoViewHolder.imageViewExtChannelOrderType.setImageDrawable(drawable);
                infoViewHolder.imageViewExtChannelOrderType.setVisibility(View.GONE);
                infoViewHolder.imageViewIcon.setVisibility(View.VISIBLE);
                infoViewHolder.imageViewExternalChannel.setVisibility(View.GONE);
                // The ASAP marker is set on every bind, so a reused holder does not keep the
                // previous group's state.
                infoViewHolder.imageViewASAP.setVisibility(foodSpot.isOrderASAP() ? View.VISIBLE : View.GONE);
                infoViewHolder.textViewOrderType.setText(foodSpot.getOrderDetailsOrderType());
                infoViewHolder.textViewTimeCreated.setText(foodSpot.getOrderDetailsPlacedAt());
                infoViewHolder.textViewName.setText(foodSpot.getOrderTitle(true));
                infoViewHolder.textViewTimePickup.setText(foodSpot.getOrderDetailsPickupText());
                infoViewHolder.textViewTimePickup.setTextColor(context.getResources().getColor(foodSpot.getOrderPickUpTimeColor()));
                infoViewHolder.textViewOrderInfo.setText(foodSpot.getOrderDetailsBottomDescription());
                break;
            }
            case VIEW_TYPE_STATUS: {
                StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
                // statusInfo is non-null here because this view type is only returned while
                // hasStatusInfo is true.
                statusViewHolder.textViewInfo.setText(statusInfo.text);
                statusViewHolder.imageViewIcon.setImageDrawable(context.getDrawable(statusInfo.icon));
                statusViewHolder.layoutBackground.setBackground(context.getResources().getDrawable(statusInfo.background));
                break;
            }
            case VIEW_TYPE_ITEM: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                // Skips the fixed rows: with a status row, position 3 maps to index 3 - (1 + 2) =
                // 0; without one, position 2 maps to 2 - (0 + 2) = 0.
                Order order = orders.get(position - (getAdditionalPosition() + 2));

                itemViewHolder.textViewName.setText(order.getOrdererFullName(true));
                // Canceled and refunded rows swap the price for a status tag; the tag reads
                // canceled whenever the order is canceled, even if it was also refunded.
                if (order.tabletStatus == Order.Status.CANCELED || order.paymentStatus == Order.PaymentStatus.REFUNDED || order.paymentStatus == Order.PaymentStatus.REFUNDED_PARTIALLY) {
                    itemViewHolder.textViewPrice.setVisibility(View.GONE);
                    itemViewHolder.tagViewStatus.setVisibility(View.VISIBLE);
                    colorItem(itemViewHolder, false);
                    itemViewHolder.tagViewStatus.setText(order.tabletStatus == Order.Status.CANCELED ? getString("order_status_canceled") :
                            (order.paymentStatus == Order.PaymentStatus.REFUNDED || order.paymentStatus == Order.PaymentStatus.REFUNDED_PARTIALLY ? getString("order_status_refunded") : ""));
                } else {
                    itemViewHolder.textViewPrice.setVisibility(View.VISIBLE);
                    itemViewHolder.tagViewStatus.setVisibility(View.GONE);
                    itemViewHolder.textViewPrice.setText(order.getOrderListItemDescription(integrationType));
                    // Error state changes the background and both text colors. Canceled and
                    // refunded rows always take the default colors.
                    colorItem(itemViewHolder, order.viewState == Order.ViewState.ERROR);
                }

                // The listener is set on every bind so a reused holder reports the id of the order
                // now bound; taps do nothing while no callback is set.
                itemViewHolder.layoutContainer.setOnClickListener((view) -> {
                    if (onOrderSelectedCallback != null) {
                        onOrderSelectedCallback.onOrderSelected(order.id);
                    }
                });
                break;
            }
            case VIEW_TYPE_GROUP_HEADER: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header shows the group's own list description for the current integration
                // type.
                headerViewHolder.textViewHeader.setText(foodSpot.getOrderListItemDescription(integrationType));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One info row, one header row, an optional status row and one row per order: three orders
        // with a status row give 3 + 2 + 1 = 6 rows.
        return orders.size() + 2 + getAdditionalPosition();
    }

    private int getAdditionalPosition() {
        return hasStatusInfo() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_TYPE_INFO;
        if (position == 1 && hasStatusInfo()) return VIEW_TYPE_STATUS;
        if (position == 1 && !hasStatusInfo()) return VIEW_TYPE_GROUP_HEADER;
        if (position == 2 && hasStatusInfo()) return VIEW_TYPE_GROUP_HEADER;

        return VIEW_TYPE_ITEM;
    }

    private boolean hasStatusInfo() {
        return statusInfo != null;
    }

    /**
     * Builds the status row only for groups on hold and returns null otherwise, which removes the
     * row. It starts with the info icon and grey background. The text, and in one case the
     * background, then depend on the integration type and on whether the delivery integration type
     * is PLAIN; only the PLAIN delivery texts get the send time inserted as the time parameter.
     */
    private StatusInfo getStatusInfo() {
        if (foodSpot.isFoodSpotOnHold()) {
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.icon = R.drawable.info_fill;
            statusInfo.background = R.drawable.status_row_grey_background;

            StringResourceParameter timeParam = new StringResourceParameter("time", foodSpot.getSendAtTimeString());
            DeliveryIntegration.Type deliveryIntegrationType = TabletService.getInstance(context).getDeliveryIntegrationType();

            // For integration types other than PLAIN, PRINTER and POS, no text is assigned here.
            switch (integrationType) {
                case PLAIN:
                    statusInfo.text = deliveryIntegrationType == DeliveryIntegration.Type.PLAIN ?
                            getString("order_will_become_active_plain", timeParam) : getString("order_will_become_active_plain_dsp");
                    break;
                case PRINTER:
                    // When allOrdersSendTimePassed is true but allOrdersActiveOrTried is false,
                    // the row shows the printer info text on the menu background instead of the
                    // grey one.
                    if (foodSpot.allOrdersSendTimePassed() && !foodSpot.allOrdersActiveOrTried()) {
                        statusInfo.text = getString("order_info_printer");
                        statusInfo.background = R.drawable.status_row_menu_background;
                    } else if (!foodSpot.allOrdersSendTimePassed() && foodSpot.anyOrderOnHold()) {
                        statusInfo.text = deliveryIntegrationType == DeliveryIntegration.Type.PLAIN ?
                                getString("order_will_become_active_printer", timeParam) : getString("order_will_become_active_printer_dsp");
                    } else {
                        statusInfo.text = deliveryIntegrationType == DeliveryIntegration.Type.PLAIN ?
                                getString("order_will_become_active_plain", timeParam) : getString("order_will_become_active_printer_dsp");
                    }
                    break;
                case POS:
                    // POS follows the same three cases as PRINTER, with its own text keys.
                    if (foodSpot.allOrdersSendTimePassed() && !foodSpot.allOrdersActiveOrTried()) {
                        statusInfo.text = getString("order_info_pos");
                        statusInfo.background = R.drawable.status_row_menu_background;
                    } else if (!foodSpot.allOrdersSendTimePassed() && foodSpot.anyOrderOnHold()) {
                        statusInfo.text = deliveryIntegrationType == DeliveryIntegration.Type.PLAIN ?
                                getString("order_will_become_active_pos", timeParam) : getString("order_will_become_active_pos_dsp");
                    } else {
                        statusInfo.text = deliveryIntegrationType == DeliveryIntegration.Type.PLAIN ?
                                getString("order_will_become_active_plain", timeParam) : getString("order_will_become_active_pos_dsp");
                    }
                    break;
            }

            return statusInfo;
        }

        return null;
    }

    /**
     * Both states set the background and both text colors, so a reused holder never keeps the
     * colors of an error row bound earlier.
     */
    private void colorItem(ItemViewHolder itemViewHolder, boolean error) {
        itemViewHolder.layoutContainer.setBackground(getBackgroundDrawable(error));
        itemViewHolder.textViewName.setTextColor(context.getResources().getColor(error ? R.color.backgroundDefault : R.color.buttonDefault));
        itemViewHolder.textViewPrice.setTextColor(context.getResources().getColor(error ? R.color.backgroundDefault : R.color.buttonDefault));
    }

    private Drawable getBackgroundDrawable(boolean error) {
        return ContextCompat.getDrawable(context, (error ? R.drawable.list_item_error_shape : R.drawable.list_item_shape));
    }

    public void setOnOrderSelectedCallback(OnOrderActionCallback callback) {
        this.onOrderSelectedCallback = callback;
    }

    /**
     * Passes the key and any named parameters to the shared StringResourceManager; keys with no
     * placeholders are called with no parameters.
     */
    private String getString(String key, StringResourceParameter... params) {
        return resources.getString(key, params);
    }


    /**
     * Looks up the info row's views once per holder so binding does not search the layout again.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        TextView textViewOrderType;
        TextView textViewTimeCreated;
        TextView textViewName;
        TextView textViewTimePickup;
        TagView textViewTag;
        TextView textViewOrderInfo;
        ImageView imageViewExternalChannel;
        ImageView imageViewExtChannelOrderType;
        ImageView imageViewASAP;

        InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewOrderType = itemView.findViewById(R.id.textViewOrderType);
            textViewTimeCreated = itemView.findViewById(R.id.textViewTimeCreated);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewTimePickup = itemView.findViewById(R.id.textViewTimePickup);
            textViewTag = itemView.findViewById(R.id.textViewTag);
            textViewOrderInfo = itemView.findViewById(R.id.textViewOrderInfo);
            imageViewExternalChannel = itemView.findViewById(R.id.imageViewExternalChannelIcon);
            imageViewExtChannelOrderType = itemView.findViewById(R.id.imageViewExtChannelOrderTypeIcon);
            imageViewASAP = itemView.findViewById(R.id.ivAsap);

            RecyclerView.LayoutParams layoutParams;
            // Reuses the inflated view's RecyclerView params when present, otherwise falls back to
            // full width and wrap-content height.
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            // The margin is fixed when the holder is created, from statusInfo at that moment: zero
            // when a status row follows so the two sit flush, the margin_8 dimension otherwise.
            layoutParams.bottomMargin = (hasStatusInfo() ? 0 : context.getResources().getDimensionPixelSize(R.dimen.margin_8));
            itemView.setLayoutParams(layoutParams);
        }

    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        TextView textViewInfo;
        LinearLayout layoutBackground;

        StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewInfo = itemView.findViewById(R.id.textViewInfo);
            layoutBackground = itemView.findViewById(R.id.layoutBackground);

            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            // The status row always keeps the margin_8 bottom margin, separating it from the
            // header below.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
            itemView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Holds one sub-order row; its layout params are set up like the other holders but without any
     * margin change.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        MenuTextView textViewName;
        MenuTextView textViewPrice;
        TagView tagViewStatus;
        RelativeLayout layoutContainer;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewGroupOrderTitle);
            textViewPrice = itemView.findViewById(R.id.textViewGroupOrderPrice);
            tagViewStatus = itemView.findViewById(R.id.textViewTagGroupOrder);
            layoutContainer = itemView.findViewById(R.id.layoutContainer);

            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            itemView.setLayoutParams(layoutParams);
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        MenuTextView textViewHeader;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewHeader = itemView.findViewById(R.id.textViewHeaderGroupOrder);

            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            itemView.setLayoutParams(layoutParams);
        }

    }

}
