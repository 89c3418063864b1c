/*
 * Shows one order as a scrolling list of rows for a RecyclerView: a header with order type, times
 * and tags, then an optional status banner, an optional comment, an optional discount-cards
 * button, one row per item, and finally subtotal and total. setOrder stores the order, derives the
 * status banner from the order's kind, state and integration type, builds the flat row list, and
 * redraws everything. Each row carries a ViewType whose int code links getItemViewType,
 * onCreateViewHolder and onBindViewHolder. An OrderAdapterListener receives discount-card button
 * clicks and the creation of the total row's holder.
 */
package app.menu.menutablet.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.models.DeliveryIntegration;
import app.menu.menutablet.models.IAdditionalItem;
import app.menu.menutablet.models.IItem;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.PriceLevel;
import app.menu.menutablet.models.StatusInfo;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.DateUtils;
import app.menu.menutablet.utils.GlideApp;
import app.menu.menutablet.utils.Utils;
import app.menu.menutablet.views.MenuTextView;
import app.menu.menutablet.views.PlModRowView;
import app.menu.menutablet.views.TagView;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one order at a time; data, order and statusInfo are replaced together by setOrder
 * and read by every bind, so none of them should be changed on its own.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat row list in display order; it is null until setOrder runs, and getItemCount then
     * reports zero rows.
     */
    private List<Data> data;
    private Order order;
    /**
     * Shared string lookup used by getString for every label and status text, both at bind time
     * and in holder constructors.
     */
    private StringResourceManager resources = StringResourceManager.get();
    /**
     * Status banner for the current order, or null when the order needs none; a null value also
     * drops the STATUS row and changes the header's bottom margin.
     */
    private StatusInfo statusInfo;
    /**
     * Receives button clicks and holder-creation events; the total row's constructor calls it
     * directly, so it must be set before that row is first created.
     */
    private OrderAdapterListener listener;
    private final Context context;
    /**
     * Read once from TabletService in the constructor, so status texts and the header tag use the
     * integration type current at construction, not at bind time.
     */
    private final Integration.Type integrationType;

    public OrderAdapter(Context context) {
        this.context = context;
        // The application context is used only to reach the service; the given context is kept for
        // resources, drawables and image loading.
        TabletService service = TabletService.getInstance(context.getApplicationContext());
        integrationType = service.getIntegrationType();
    }

    public void setListener(OrderAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: statusInfo must be computed before getData, because getData and the
     * header holder both consult hasStatusInfo. The whole dataset is reported as changed since row
     * count and row types can differ between orders.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setOrder(Order order, List<IItem> orderItems) {
        this.order = order;
        this.statusInfo = this.getStatusInfo();
        this.data = getData(orderItems);
        this.notifyDataSetChanged();
    }

    /**
     * Builds rows in a fixed order: INFO always first, then STATUS, ORDER_COMMENT and
     * DISCOUNT_CARDS each only when present, one ITEM per order item in the given order, and
     * SUBTOTAL and TOTAL always last. For example, an order with a status banner, no comment, no
     * cards and two items yields six rows: INFO, STATUS, ITEM, ITEM, SUBTOTAL, TOTAL. An empty
     * item list still yields at least three rows.
     */
    private List<Data> getData(List<IItem> orderItems) {
        List<Data> adapterData = new ArrayList<>();
        adapterData.add(new Data(ViewType.INFO));
        if(hasStatusInfo()) {
            adapterData.add(new Data(ViewType.STATUS));
        }
        if (hasComment()) {
            adapterData.add(new Data(ViewType.ORDER_COMMENT));
        }
        if (order.hasDiscountCards()) {
            adapterData.add(new Data(ViewType.DISCOUNT_CARDS));
        }
        for (IItem item : orderItems) {
            adapterData.add(new Data(ViewType.ITEM).setItem(item));
        }
        adapterData.add(new Data(ViewType.SUBTOTAL));
        adapterData.add(new Data(ViewType.TOTAL));
        return adapterData;
    }

    /**
     * Chooses the banner by priority: a ManualOrder is judged only by its own status; any other
     * order shows an externally canceled delivery first, then a refund, and only then its
     * tabletStatus. A status without a case here returns null, which removes the STATUS row.
     */
    private StatusInfo getStatusInfo() {
        if(this.order instanceof ManualOrder) {
            ManualOrder manualOrder = (ManualOrder) this.order;
            switch (manualOrder.getStatus()) {
                // INIT manual orders say when they will become active, filling the time parameter
                // from the order's send time.
                case INIT: {
                    StringResourceParameter time = new StringResourceParameter("time", this.order.getSendTime());
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.icon = R.drawable.info_fill;
                    statusInfo.background = R.drawable.status_row_grey_background;
                    statusInfo.text = getString("order_will_become_active_plain", time);
                    return statusInfo;
                }
                case CANCELLED: {
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.icon = R.drawable.info_fill;
                    statusInfo.background = R.drawable.status_row_grey_background;
                    statusInfo.text = getString("order_canceled");
                    return statusInfo;
                }
                // READY manual orders use the error background to ask for manual entry.
                case READY: {
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.background = R.drawable.status_row_error_background;
                    statusInfo.icon = R.drawable.info_fill;
                    statusInfo.text = getString("manual_order_please_enter_manually");
                    return statusInfo;
                }
            }
        } else {
            // Checked before the refund test, so a canceled delivery wins even when the order was
            // also refunded; the two flags passed in pick the text.
            if(this.order.isDeliveryExternallyCanceled()) {
                return getExternalDeliveryCanceledStatusInfo(this.order.isStatusFired(), this.order.paymentStatus == Order.PaymentStatus.REFUNDED);
            }
            if(this.order.paymentStatus == Order.PaymentStatus.REFUNDED) {
                return getRefundedStatusInfo();
            }
            switch (this.order.tabletStatus) {
                // ON_HOLD text depends on both the integration type and the delivery integration
                // type; with a non-PLAIN delivery type the variants ending in _dsp are used, and
                // they take no time parameter.
                case ON_HOLD: {
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.icon = R.drawable.info_fill;
                    statusInfo.background = R.drawable.status_row_grey_background;
                    StringResourceParameter time = new StringResourceParameter("time", this.order.getSendTime());
                    DeliveryIntegration.Type deliveryType = TabletService.getInstance(context).getDeliveryIntegrationType();
                    switch (integrationType) {
                        case PLAIN: {
                            statusInfo.text = deliveryType == DeliveryIntegration.Type.PLAIN ?
                                    getString("order_will_become_active_plain", time) :
                                    getString("order_will_become_active_plain_dsp");
                            break;
                        }
                        case PRINTER: {
                            // Once the send-at time has passed, the banner switches to an
                            // informational text with the menu background instead of the grey one
                            // set above.
                            if (DateUtils.sendAtTimePassed(order.sendAt)) {
                                statusInfo.text = getString("order_info_printer");
                                statusInfo.background = R.drawable.status_row_menu_background;
                            } else {
                                statusInfo.text = deliveryType == DeliveryIntegration.Type.PLAIN ?
                                        getString("order_will_become_active_printer", time) :
                                        getString("order_will_become_active_printer_dsp");
                            }
                            break;
                        }
                        case POS: {
                            if (DateUtils.sendAtTimePassed(order.sendAt)) {
                                statusInfo.text = getString("order_info_pos");
                                statusInfo.background = R.drawable.status_row_menu_background;
                            } else {
                                statusInfo.text = deliveryType == DeliveryIntegration.Type.PLAIN ?
                                        getString("order_will_become_active_pos", time) :
                                        getString("order_will_become_active_pos_dsp");
                            }
                            break;
                        }
                    }
                    return statusInfo;
                }
                case ACTIVE: {
                    // Only curbside orders whose customer has not arrived get a banner; every
                    // other ACTIVE order breaks out and ends with null.
                    if (this.order.orderType == Order.OrderType.CURBSIDE && !this.order.isCustomerArrived()) {
                        StatusInfo statusInfo = new StatusInfo();
                        statusInfo.icon = R.drawable.info_fill;
                        statusInfo.background = R.drawable.status_row_grey_background;
                        statusInfo.text = getString("order_marked_ready_arrive");
                        return statusInfo;
                    }
                    break;
                }
                // ACTIVE_TRIED uses the error icon and background, with text naming the printer or
                // POS integration.
                case ACTIVE_TRIED: {
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.icon = R.drawable.error_fill;
                    statusInfo.background = R.drawable.status_row_error_background;
                    switch (integrationType) {
                        case PRINTER:
                            statusInfo.text = getString("error_order_not_sent_to_printer");
                            break;
                        case POS:
                            statusInfo.text = getString("error_order_not_sent_to_pos");
                            break;
                    }
                    return statusInfo;
                }
                case CANCELED: {
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.icon = R.drawable.info_fill;
                    statusInfo.background = R.drawable.status_row_grey_background;
                    statusInfo.text = getString("order_canceled");
                    return statusInfo;
                }
            }
        }
        // Reached for manual orders with any other status and for every tabletStatus that did not
        // return above.
        return null;
    }

    private boolean hasStatusInfo() {
        return statusInfo != null;
    }

    /**
     * An accepted (fired) order that was not refunded reads as an externally canceled delivery;
     * every other combination, for example fired and refunded, or not fired at all, reads as a
     * plain cancellation.
     */
    private StatusInfo getExternalDeliveryCanceledStatusInfo(boolean isOrderAccepted, boolean isRefunded) {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.icon = R.drawable.info_fill;
        statusInfo.background = R.drawable.status_row_grey_background;
        statusInfo.text = getString(isOrderAccepted && !isRefunded ? "order_delivery_externally_canceled" : "order_canceled");
        return statusInfo;
    }

    private StatusInfo getRefundedStatusInfo() {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.icon = R.drawable.info_fill;
        statusInfo.background = R.drawable.status_row_grey_background;
        statusInfo.text = getString("order_refunded_description");
        return statusInfo;
    }

    /**
     * A null or empty comment counts as none; manual orders read their comment field directly,
     * other orders go through getComment.
     */
    private boolean hasComment() {
        if(this.order instanceof ManualOrder) {
            ManualOrder manualOrder = (ManualOrder)this.order;
            return !(manualOrder.comment == null || manualOrder.comment.isEmpty());
        } else {
            return !(this.order.getComment() == null || this.order.getComment().isEmpty());
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows before the first setOrder, so the list can be attached before any order
        // exists.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returns the enum's int code, which RecyclerView hands back to onCreateViewHolder as
        // viewType.
        return this.data.get(i).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the int back to the enum; a holder is created per type and reused for any later row
        // of that same type.
        ViewType type = ViewType.toViewType(viewType);
        switch (type) {
            case INFO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_row, parent, false);
                return new InfoViewHolder(view);
            }
            case STATUS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_status_row, parent, false);
                return new StatusViewHolder(view);
            }
            case ORDER_COMMENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_raw, parent, false);
                return new CommentViewHolder(view);
            }
            case DISCOUNT_CARDS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_cards_button, parent, false);
                return new DiscountCardsViewHolder(view);
            }
            case ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_row, parent, false);
                return new ItemViewHolder(view);
            }
            case SUBTOTAL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_subtotal_row, parent, false);
                return new SubtotalViewHolder(view);
            }
            case TOTAL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_total_row, parent, false);
                return new TotalViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This local shadows the list field and is the single row being bound at this position.
        Data data = this.data.get(position);
        switch (data.getViewType()) {
            case INFO: {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

                // The same Drawable object is tinted and then placed in both icon views, so the
                // color filter applies wherever it is shown.
                Drawable orderTypeIcon = this.order.getOrderTypeIcon(context);

                // The tag is hidden for externally canceled deliveries and shown otherwise; both
                // cases are set because holders are reused.
                infoViewHolder.textViewTag.setVisibility(this.order.isDeliveryExternallyCanceled() ? View.GONE : View.VISIBLE);
                infoViewHolder.textViewTag.setTagBackground(this.order.getTagBackground(context));

                orderTypeIcon.setColorFilter(context.getResources().getColor(this.order.getOrderDetailsOrderIconColor()), PorterDuff.Mode.SRC_IN);
                infoViewHolder.imageViewASAP.setColorFilter(ContextCompat.getColor(context, this.order.getOrderDetailsOrderIconColor()), PorterDuff.Mode.SRC_IN);

                infoViewHolder.textViewTag.setText(this.order.getOrderDetailsTagText(integrationType));
                infoViewHolder.imageViewIcon.setImageDrawable(orderTypeIcon);
                infoViewHolder.imageViewExtChannelOrderType.setImageDrawable(orderTypeIcon);
                // With an external channel, the order-type icon moves to the small slot beside the
                // channel logo and the main icon is hidden; without one, the opposite visibilities
                // are set.
                if (this.order.getExternalChannel() != null) {
                    infoViewHolder.imageViewExtChannelOrderType.setVisibility(View.VISIBLE);
                    infoViewHolder.imageViewIcon.setVisibility(View.GONE);

                    infoViewHolder.imageViewExternalChannel.setVisibility(View.VISIBLE);


                    // The channel's small thumbnail is loaded when an order-list channel icon
                    // exists; otherwise a bundled default image goes into the same view.
                    if(this.order.getOrderListExternalChannelIcon() != null) {
                        GlideApp
                                .with(context)
                                .load(this.order.getExternalChannel().getImage().getThumbnailSmall())
                                .into(infoViewHolder.imageViewExternalChannel);
                    } else {
                        GlideApp
                                .with(context)
                                .load(R.drawable.ic_channel_icon_default)
                                .into(infoViewHolder.imageViewExternalChannel);
                    }

                } else {
                    infoViewHolder.imageViewExtChannelOrderType.setVisibility(View.GONE);
                    infoViewHolder.imageViewIcon.setVisibility(View.VISIBLE);

                    infoViewHolder.imageViewExternalChannel.setVisibility(View.GONE);
                }
                infoViewHolder.imageViewASAP.setVisibility(this.order.isOrderASAP() ? View.VISIBLE : View.GONE);

                infoViewHolder.textViewOrderType.setText(this.order.getOrderDetailsOrderType());
                infoViewHolder.textViewTimeCreated.setText(this.order.getOrderDetailsPlacedAt());
                infoViewHolder.textViewName.setText(this.order.getOrderTitle(true));
                infoViewHolder.textViewTimePickup.setText(this.order.getOrderDetailsPickupText());
                infoViewHolder.textViewTimePickup.setTextColor(context.getResources().getColor(this.order.getOrderPickUpTimeColor()));
                infoViewHolder.textViewOrderInfo.setText(this.order.getOrderDetailsBottomDescription());
                break;
            }
            case STATUS: {
                StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
                // statusInfo is non-null whenever a STATUS row exists, since getData adds that row
                // only in that case.
                statusViewHolder.textViewInfo.setText(statusInfo.text);
                statusViewHolder.imageViewIcon.setImageDrawable(context.getDrawable(statusInfo.icon));
                statusViewHolder.layoutBackground.setBackground(context.getResources().getDrawable(statusInfo.background));
                break;
            }
            case ORDER_COMMENT: {
                ((CommentViewHolder) holder).textViewInfo.setText(this.order.getOrderComment());
                break;
            }
            case ITEM: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // ITEM rows are the only ones built with an item attached.
                IItem item = data.getItem();
                itemViewHolder.textViewQuantity.setText(Integer.toString(item.getQuantity()));
                itemViewHolder.textViewName.setText(item.getName());
                // Modifier rows are rebuilt on each bind; clearing first keeps a reused holder
                // from showing the previous item's modifiers.
                itemViewHolder.layoutContainer.removeAllViews();
                Venue venue = TabletService.getInstance(context).getVenue();
                // Prices need the venue's currency and country settings; without a venue or
                // country, neither the total nor the modifier rows are filled.
                if(venue != null && venue.country != null) {
                    itemViewHolder.textViewTotal.setText(item.getTotalRounded(venue));
                    for (IAdditionalItem additionalItem : item.getAdditionalItems()) {
                        // Modifiers with a null or empty name get no row.
                        if (additionalItem.getName() != null && !additionalItem.getName().isEmpty()) {
                            // A name containing %s is treated as a template filled with the
                            // discount-code label, and the last argument tells the row it is such
                            // a template. A price is passed only when it is positive and the entry
                            // is not a PriceLevel; otherwise an empty string is passed.
                            itemViewHolder.layoutContainer.addView(
                                    new PlModRowView(
                                            this.context,
                                            additionalItem.getName().contains("%s") ?
                                                    String.format(additionalItem.getName(), getString("order_discount_code")) : additionalItem.getName(),
                                            (additionalItem.getPrice() > 0 && !(additionalItem instanceof PriceLevel)) ?
                                                    Utils.getFormattedLocalizedCurrency(additionalItem.getPrice(), venue.currency, venue.country.currencySettings) :
                                                    "",
                                            additionalItem.isRefunded(),
                                            additionalItem.isItem(),
                                            additionalItem.isDiscount(),
                                            additionalItem.getName().contains("%s")
                                    )
                            );
                        }
                    }
                }

                TextView textViewTotal = itemViewHolder.textViewTotal;
                // Cancelled manual orders, and for other orders refunded items or externally
                // canceled deliveries, are drawn at 40 percent opacity with the total struck
                // through. Every branch sets both alpha and the strike flag, OR-ing it in or
                // masking it out, so a reused holder never keeps the previous row's look.
                if (this.order instanceof ManualOrder) {
                    if(((ManualOrder) this.order).getStatus() == ManualOrder.Status.CANCELLED) {
                        itemViewHolder.itemView.setAlpha(0.4f);
                        textViewTotal.setPaintFlags(textViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itemViewHolder.itemView.setAlpha(1);
                        textViewTotal.setPaintFlags(textViewTotal.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                } else if (item.isRefunded() || this.order.isDeliveryExternallyCanceled()) {
                    itemViewHolder.itemView.setAlpha(0.4f);
                    textViewTotal.setPaintFlags(textViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    itemViewHolder.itemView.setAlpha(1);
                    textViewTotal.setPaintFlags(textViewTotal.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                }
                break;
            }
            case SUBTOTAL: {
                SubtotalViewHolder subtotalViewHolder = (SubtotalViewHolder) holder;
                // Amounts come from the order's preformatted rounded strings.
                subtotalViewHolder.textViewSubtotal.setText(this.order.subtotalRounded);
                subtotalViewHolder.textViewTax.setText(this.order.taxRounded);
                // The exemption cell appears only when the exemption amount is above zero.
                boolean hasVatExemption = this.order.getTaxExemption() > 0.0f;
                subtotalViewHolder.vatExemptCell.setVisibility(hasVatExemption ? View.VISIBLE : View.GONE);
                if (hasVatExemption) {
                    subtotalViewHolder.vatExemptTextView.setText(this.order.taxExemptionRounded);
                }
                if (this.order != null && this.order.getTip() > 0.0f) {
                    subtotalViewHolder.layoutTip.setVisibility(View.VISIBLE);
                    subtotalViewHolder.textViewTip.setText(this.order.tipRounded);
                } else {
                    subtotalViewHolder.layoutTip.setVisibility(View.GONE);
                }

                // The refunded row is shown for any positive refund and also for a canceled order,
                // always prefixed with a minus sign.
                if ((this.order != null && this.order.refunded > 0.0f) || (this.order != null && this.order.tabletStatus == Order.Status.CANCELED)) {
                    subtotalViewHolder.layoutRefunded.setVisibility(View.VISIBLE);
                    subtotalViewHolder.textViewRefunded.setText("-" + this.order.refundedRounded);
                } else {
                    subtotalViewHolder.layoutRefunded.setVisibility(View.GONE);
                }

                if (this.order != null && this.order.discount > 0.0f) {
                    subtotalViewHolder.layoutDiscount.setVisibility(View.VISIBLE);
                    // The label comes from getDiscountLabel, so it names discount cards when the
                    // order has them.
                    subtotalViewHolder.discountLabelView.setText(getDiscountLabel());
                    subtotalViewHolder.textViewDiscount.setText(String.format("-%s", this.order.discountRounded));
                } else {
                    subtotalViewHolder.layoutDiscount.setVisibility(View.GONE);
                }

                // Delivery orders show the delivery fee and, when flagged, the minimum order fee;
                // the cash amount shows only for an unpaid cash order that has a cash amount
                // value. Other order types hide all three rows before the FOODSPOT check below,
                // which may show the cash row again.
                if (this.order != null && this.order.orderType == Order.OrderType.DELIVERY) {
                    subtotalViewHolder.layoutDeliveryFee.setVisibility(View.VISIBLE);

                    if (this.order.shouldShowMinimalOrderAmount) {
                        subtotalViewHolder.layoutMinimumOrderFee.setVisibility(View.VISIBLE);
                        subtotalViewHolder.textViewMinimumOrderFee.setText(this.order.minimalOrderAmountRounded);
                    } else {
                        subtotalViewHolder.layoutMinimumOrderFee.setVisibility(View.GONE);
                    }

                    subtotalViewHolder.textViewDeliveryFee.setText(this.order.deliveryFeeRounded);

                    subtotalViewHolder.layoutCashAmount.setVisibility(isOrderNotPaid() ? View.VISIBLE : View.GONE);
                    if (this.order.customerCashAmountRounded != null) {
                        subtotalViewHolder.textViewCashAmount.setText(this.order.customerCashAmountRounded);
                    } else {
                        subtotalViewHolder.layoutCashAmount.setVisibility(View.GONE);
                    }
                } else {
                    subtotalViewHolder.layoutDeliveryFee.setVisibility(View.GONE);
                    subtotalViewHolder.layoutMinimumOrderFee.setVisibility(View.GONE);
                    subtotalViewHolder.layoutCashAmount.setVisibility(View.GONE);
                }

                // FOODSPOT orders apply the same cash-amount rule as delivery orders.
                if (this.order != null && this.order.orderType == Order.OrderType.FOODSPOT) {
                    subtotalViewHolder.layoutCashAmount.setVisibility(isOrderNotPaid() ? View.VISIBLE : View.GONE);
                    if (this.order.customerCashAmountRounded != null) {
                        subtotalViewHolder.textViewCashAmount.setText(this.order.customerCashAmountRounded);
                    } else {
                        subtotalViewHolder.layoutCashAmount.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case TOTAL: {
                if (this.order != null) {
                    TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                    // The label is reset on every bind to paid or not paid, following
                    // isOrderNotPaid.
                    totalViewHolder.textViewTotalPaid.setText(getString(isOrderNotPaid() ? "order_total_not_paid" : "order_total_paid"));
                    totalViewHolder.textViewTotal.setText(this.order.totalRounded);
                }
                break;
            }
        }
    }

    /**
     * Uses the first discount card's value as a percentage: whole values print with no decimals
     * and others with two, so 10.0 becomes 10 and 12.5 becomes 12.50. A value of zero or less
     * falls back to the generic discount-cards label, and orders without cards use the plain order
     * discount label.
     */
    private String getDiscountLabel() {
        if (order.hasDiscountCards()) {
            double discountValue = order.getDiscountCards().get(0).getDiscountValue();

            if (discountValue > 0) {
                return getString(
                        "discount_cards_percentage",
                        new StringResourceParameter("value",
                                discountValue % 1 == 0 ?
                                        String.format("%d", (int) discountValue) :
                                        String.format("%.2f", discountValue)
                                )
                );
            } else {
                return getString("discount_cards");
            }
        } else {
            return getString("order_discount");
        }
    }

    /**
     * True only when a payment list exists, is not empty, its first entry is not null, and that
     * entry's method id equals the backend cash id; later payments are never examined.
     */
    private boolean isOrderNotPaid() {
        return order.getPayments() != null && !order.getPayments().isEmpty() && order.getPayments().get(0) != null
                && order.getPayments().get(0).getPaymentMethodId() == Order.BACKEND_CASH_PAYMENT_ID;
    }

    /**
     * Every visible string in the adapter goes through this helper, with named parameters passed
     * along unchanged.
     */
    private String getString(String key, StringResourceParameter... parameters) {
        return resources.getString(key, parameters);
    }

    /**
     * Each constant carries the int code used as the RecyclerView view type; codes must stay
     * unique because toViewType returns the first match.
     */
    enum ViewType {
        INFO(0),
        STATUS(1),
        ITEM(2),
        SUBTOTAL(3),
        TOTAL(4),
        ORDER_COMMENT(5),
        DISCOUNT_CARDS(6);


        private final int type;

        ViewType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Linear search over all constants; for example 5 yields ORDER_COMMENT, and a code with no
         * constant yields null.
         */
        public static ViewType toViewType(int type) {
            return Arrays.stream(values()).filter(viewType -> viewType.type == type).findFirst().orElse(null);
        }
    }

    /**
     * One row of the list: its view type plus, for ITEM rows only, the item to show.
     */
    private class Data {
        private IItem item;
        private final ViewType viewType;

        public Data(ViewType viewType) {
            this.viewType = viewType;
        }

        /**
         * Returns this so creation and item assignment chain in one expression.
         */
        public Data setItem(IItem item) {
            this.item = item;
            return this;
        }

        public IItem getItem() {
            return this.item;
        }

        public ViewType getViewType() {
            return this.viewType;
        }

        public int getType() {
            return this.viewType.getType();
        }
    }

    /**
     * Holds the views of the subtotal block; label texts are set once in the constructor, values
     * on every bind.
     */
    public class SubtotalViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSubtotal;
        TextView textViewTax;
        View vatExemptCell;
        TextView vatExemptTextView;
        FrameLayout layoutDiscount;
        TextView textViewDiscount;
        TextView discountLabelView;
        FrameLayout layoutTip;
        TextView textViewTip;
        FrameLayout layoutRefunded;
        TextView textViewRefunded;
        FrameLayout layoutDeliveryFee;
        TextView textViewDeliveryFee;
        FrameLayout layoutMinimumOrderFee;
        TextView textViewMinimumOrderFee;
        FrameLayout layoutCashAmount;
        TextView textViewCashAmount;

        SubtotalViewHolder(View itemView) {
            super(itemView);
            textViewSubtotal = itemView.findViewById(R.id.textViewSubtotal);
            textViewTax = itemView.findViewById(R.id.textViewTax);
            vatExemptCell = itemView.findViewById(R.id.vatExemptCell);
            vatExemptTextView = itemView.findViewById(R.id.textViewVatExempt);
            layoutDiscount = itemView.findViewById(R.id.layoutDiscount);
            discountLabelView = itemView.findViewById(R.id.discountLabel);
            textViewDiscount = itemView.findViewById(R.id.textViewDiscount);
            layoutTip = itemView.findViewById(R.id.layoutTip);
            textViewTip = itemView.findViewById(R.id.textViewTip);
            layoutRefunded = itemView.findViewById(R.id.layoutRefunded);
            textViewRefunded = itemView.findViewById(R.id.textViewRefunded);
            layoutDeliveryFee = itemView.findViewById(R.id.layoutDeliveryFee);
            textViewDeliveryFee = itemView.findViewById(R.id.textViewDeliveryFee);
            layoutMinimumOrderFee = itemView.findViewById(R.id.layoutMinimumOrderFee);
            textViewMinimumOrderFee = itemView.findViewById(R.id.textViewMinimumOrderFee);
            layoutCashAmount = itemView.findViewById(R.id.layoutCashAmount);
            textViewCashAmount = itemView.findViewById(R.id.textViewCashAmount);

            initLabels(itemView);
        }

        /**
         * The minimum-order-fee label embeds the order's amount with currency at creation time, so
         * it reflects the order set when the holder was created, not at later binds.
         */
        private void initLabels(View itemView) {
            ((MenuTextView) itemView.findViewById(R.id.tipLabel)).setText(getString("tip"));
            ((MenuTextView) itemView.findViewById(R.id.refundedLabel)).setText(getString("order_refunded"));
            ((MenuTextView) itemView.findViewById(R.id.subtotalLabel)).setText(getString("order_subtotal"));
            ((MenuTextView) itemView.findViewById(R.id.deliveryFeeLabel)).setText(getString("order_delivery_fee"));
            ((MenuTextView) itemView.findViewById(R.id.vatLabel)).setText(getString("order_vat"));
            ((MenuTextView) itemView.findViewById(R.id.vatExemptLabel)).setText(getString("vat_exemption"));
            ((MenuTextView) itemView.findViewById(R.id.cashAmountLabel)).setText(getString("customer_cash_amount"));
            ((MenuTextView) itemView.findViewById(R.id.minimumOrderFeeLabel)).setText(getString("minimum_delivery_fee", new StringResourceParameter("minimum_amount", order.minimalOrderAmountRoundedWithCurrency)));
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView textViewInfo;
        LinearLayout layoutBackground;

        /**
         * Keeps existing layout params when the inflated view has them, otherwise creates
         * full-width, wrap-content ones; the other holders repeat this pattern.
         */
        CommentViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIconComment);
            textViewInfo = itemView.findViewById(R.id.textViewTitleComment);
            layoutBackground = itemView.findViewById(R.id.layoutBackgroundComment);
            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView textViewInfo;
        LinearLayout layoutBackground;

        StatusViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewInfo = itemView.findViewById(R.id.textViewInfo);
            layoutBackground = itemView.findViewById(R.id.layoutBackground);
            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adds spacing below the status banner.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
            itemView.setLayoutParams(layoutParams);
        }
    }

    public class TotalViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTotal;
        TextView textViewTotalPaid;

        TotalViewHolder(View itemView) {
            super(itemView);
            textViewTotal = itemView.findViewById(R.id.textViewTotal);

            textViewTotalPaid = itemView.findViewById(R.id.textViewNotPaidOrderInfo);
            // Starts with the paid label; onBindViewHolder replaces it per order.
            textViewTotalPaid.setText(getString("order_total_paid"));

            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Active and active-tried orders get an extra 110 dp bottom margin, others none; this
            // is decided once, from the order set when the holder is created.
            layoutParams.bottomMargin = order.tabletStatus == Order.Status.ACTIVE || order.tabletStatus == Order.Status.ACTIVE_TRIED ? (int)Utils.convertDpToPixel(110, context) : 0;
            itemView.setLayoutParams(layoutParams);
            // Hands the new holder to the listener as soon as it is built.
            listener.onViewHolderCreated(this);
        }
    }

    public class DiscountCardsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Time of the last accepted click in epoch milliseconds; it starts at zero, so the first
         * click always passes.
         */
        private long lastTimeClicked;

        public DiscountCardsViewHolder(View itemView) {
            super(itemView);
            Button button = itemView.findViewById(R.id.button);
            button.setText(getString("show_discount_cards"));
            button.setOnClickListener(l -> {
                // Clicks less than one second after the last accepted click are ignored, and
                // nothing happens without a listener. For example, after a click accepted at time
                // 0, a click at 600 ms is dropped, while one at 1000 ms passes and becomes the new
                // reference time.
                if (listener != null && System.currentTimeMillis() - lastTimeClicked >= TimeUnit.SECONDS.toMillis(1)) {
                    lastTimeClicked = System.currentTimeMillis();
                    listener.onShowDiscountCardClicked();
                }
            });
        }
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        ImageView imageViewExternalChannel;
        ImageView imageViewExtChannelOrderType;
        ImageView imageViewASAP;
        TextView textViewOrderType;
        TextView textViewTimeCreated;
        TextView textViewName;
        TextView textViewTimePickup;
        TagView textViewTag;
        TextView textViewOrderInfo;

        InfoViewHolder(View itemView) {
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
            if (itemView.getLayoutParams() != null) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // No bottom margin when a status row follows, since that row adds its own spacing;
            // otherwise the margin_8 dimension is used.
            layoutParams.bottomMargin = hasStatusInfo() ? 0 : context.getResources().getDimensionPixelSize(R.dimen.margin_8);
            itemView.setLayoutParams(layoutParams);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textViewQuantity;
        TextView textViewName;
        TextView textViewTotal;
        LinearLayout layoutContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            textViewQuantity = itemView.findViewById(R.id.textViewQuantity);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewTotal = itemView.findViewById(R.id.textViewTotal);
            layoutContainer = itemView.findViewById(R.id.layoutContainer);
        }
    }

    /**
     * Callbacks to the adapter's owner: a throttled tap on the show-discount-cards button, and the
     * creation of each total row holder.
     */
    public interface OrderAdapterListener {
        void onShowDiscountCardClicked();
        void onViewHolderCreated(RecyclerView.ViewHolder viewHolder);
    }
}
