/*
 * Holds one tablet order as Gson reads it from backend JSON, and also stands in for the section
 * headers and the button row of the order list through ViewType. Its OrderInterface methods turn
 * tabletStatus, triggerType, payment state, the customer-arrived flag and the gap between
 * serverDate and pickupAt or arrivingAt into labels, colours and drawables for the list and detail
 * screens. Call formatOrderData once after deserializing and before display. It builds the item
 * list that merges refunds, shifts every date by the venue offset, fills the formatted money
 * strings and sets the error view state. Until then getItems returns null and the Rounded strings
 * are null. Orders sort by pickupAt.
 */
package app.menu.menutablet.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.Utils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Order implements Comparable<Order>, OrderInterface {

    public  static final String BACKEND_PAYMENT_STATUS_REFUNDED = "RefundedFully";
    public  static final String BACKEND_PAYMENT_STATUS_REFUNDED_PARTIALLY = "RefundedPartially";
    public  static final String BACKEND_PAYMENT_STATUS_NOT_PAID = "Reserved";
    /**
     * isOrderNotPaid treats an order whose first payment uses this method id as unpaid, so its
     * list row shows a not-paid label instead of the total.
     */
    public static final int BACKEND_CASH_PAYMENT_ID = 19;

    /**
     * Gson maps the JSON values "1" and "2" to these constants. With the tracking-based type, an
     * active order's time text, time colour and row border come from arrivingAt instead of
     * pickupAt.
     */
    public enum TriggerType {
        @SerializedName("1") TRIGGER_TIME_BASED_TYPE, @SerializedName("2") TRIGGER_TRACKING_BASED_TYPE
    }

    /**
     * Lets an Order act as a plain row, the last row, a section header or a button in one list.
     * getValue gives each kind a fixed int from 0 to 3.
     */
    public enum ViewType {
        ITEM(0), ITEM_LAST(1), HEADER(2), BUTTON(3);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each type stores a string-resource key, resolved only when getTitle is called, and an icon
     * resource. QUICK_SERVICE and DINEIN_QS share both the key and the icon, so they look the same
     * on screen.
     */
    public enum OrderType {
        QUICK_SERVICE ("order_type_dine_in", R.drawable.dinein),
        DINEIN_QS ("order_type_dine_in", R.drawable.dinein),
        TAKEOUT ("order_type_takeout", R.drawable.takeout),
        DELIVERY ("order_type_delivery", R.drawable.delivery),
        CURBSIDE ("order_type_curbside", R.drawable.ic_curbside),
        FOODSPOT ("order_type_foodspot", R.drawable.ic_foodspot);

        String titleKey;
        int drawable;

        OrderType(String titleKey, int drawable) {
            this.titleKey = titleKey;
            this.drawable = drawable;
        }

        public String getTitle() {
            return StringResourceManager.get().getString(titleKey);
        }

        public int getDrawableRes() {
            return drawable;
        }

        public Drawable getDrawable(Context context) {
            return context.getDrawable(drawable);
        }
    }

    public enum ViewState {
        DEFAULT, ERROR;
    }

    public enum OrderReadyStatus {
        SUCCESS, ERROR;
    }

    public enum PaymentStatus {
        PAID, REFUNDED_PARTIALLY, REFUNDED, NOT_PAID
    }

    public enum SelectedOrderType {
        REGULAR, MANUAL, FOODSPOT;
    }

    /**
     * getStringKey has keys only for the three list sections. ACTIVE_TRIED and CANCELED fall to
     * the default branch and get an empty key.
     */
    public enum Status {
        @SerializedName("ACTIVE") ACTIVE,
        @SerializedName("ACTIVE_TRIED") ACTIVE_TRIED,
        @SerializedName("ON_HOLD") ON_HOLD,
        @SerializedName("CANCELED") CANCELED,
        @SerializedName("PAST") PAST;

        public String getStringKey() {
            switch (this) {
                case ACTIVE:
                    return "order_status_active";
                case ON_HOLD:
                    return "order_status_on_hold";
                case PAST:
                    return "order_status_past_orders";
                default:
                    return "";
            }
        }
    }

    /**
     * Planned arrival time, used only by the tracking-based trigger type. formatOrderData shifts
     * it by the venue offset like the other dates.
     */
    @SerializedName("arriving_at")
    private Date arrivingAt;

    public int id;
    public String code;

    @SerializedName("pos_ticket_id")
    public String posTicketId;
    @SerializedName("pos_ticket_code")
    public String posTicketCode;

    @SerializedName("external_code")
    private String externalCode;

    @SerializedName("external_channel_info")
    private ExternalChannel externalChannel;

    @SerializedName("tablet_status")
    public Status tabletStatus;

    @SerializedName("minimal_order_amount")
    public int minimalOrderAmount;

    /**
     * These initializers survive Gson because the class has a no-arg constructor. A deserialized
     * order is therefore an ITEM row in DEFAULT state with type TAKEOUT unless the JSON says
     * otherwise.
     */
    public ViewType viewType = ViewType.ITEM;
    public ViewState viewState = ViewState.DEFAULT;
    public OrderType orderType = OrderType.TAKEOUT;

    /**
     * Reference "now" for every relative minute count. formatOrderData shifts it by the same
     * offset as pickupAt and arrivingAt, so the differences between them do not change.
     */
    public Date serverDate;
    public Date pickupAt;

    @SerializedName("pickup_code")
    private String pickupCode;
    public Date deliveryAt;
    public float deliveryFee;
    /**
     * The Rounded strings are filled only by setFormatterLocalizedCurrency. Tip, discount, tax
     * exemption and customer cash are formatted only when their amount is above zero, so otherwise
     * they stay null.
     */
    public String totalRounded;
    public String refundedRounded;
    public String tipRounded;
    private float tip;
    @SerializedName("tip_rate")
    private float tipRate;
    public String discountRounded;
    public String deliveryFeeRounded;
    public String subtotalRounded;
    public String minimalOrderAmountRounded;
    public String minimalOrderAmountRoundedWithCurrency;
    public String customerCashAmountRounded;
    public String taxRounded;
    public String taxExemptionRounded;
    /**
     * Set by setFormatterLocalizedCurrency. It becomes true whenever the subtotal does not exceed
     * the minimum, including when the two are equal.
     */
    public boolean shouldShowMinimalOrderAmount = false;
    public OrderReadyStatus orderReadyStatus = OrderReadyStatus.SUCCESS;
    /**
     * Transient, so Gson neither reads nor writes it. The field initializer fills it because Gson
     * goes through the no-arg constructor.
     */
    public transient StringResourceManager resourceManager = StringResourceManager.get();

    @SerializedName("delivery_delay_time")
    public int deliveryDelayTime;

    @SerializedName("order_type_properties")
    public OrderTypeProperties orderTypeProperties;

    public PaymentStatus paymentStatus;

    @SerializedName("application_info")
    public ApplicationInfo applicationInfo;

    @SerializedName("order_items")
    private List<Item> items;

    /**
     * Display list of items, combo meals and discounts with refunds merged in. setItems builds it
     * once, and it stays null until formatOrderData runs.
     */
    private ArrayList<IItem> itemsArray;

    @SerializedName("combo_meals")
    private List<ComboMeal> comboMeals;

    private List<DiscountItem> discounts;

    private SelectedOrderType selectedOrderType;

    public int orderTypeId;
    public float total;
    public float subtotal;
    public float discount;
    public float tax;
    public float refunded;
    @SerializedName("tax_exemption")
    private float taxExemption;
    public DeliveryAdditionalInfo additionalDeliveryInfo;
    @SerializedName("delivery_job")
    public DeliveryJob deliveryJob;
    @SerializedName("order_additional_info")
    public OrderAditionalInfo orderAditionalInfo;
    public Date createdAt;
    @SerializedName("send_at")
    public Date sendAt;
    @SerializedName("customer_account_info")
    public Customer customerAccountInfo;

    private List<Payment> payments;
    @SerializedName("is_status_fired")
    private boolean isStatusFired;

    @SerializedName("is_customer_arrived")
    private boolean isCustomerArrived;

    @SerializedName("trigger_type")
    private TriggerType triggerType;

    @SerializedName("cancellation_reasons")
    private List<CancellationReason> cancellationReasons;

    @SerializedName("discount_cards")
    private List<DiscountCard> discountCards;

    /**
     * Each refund carries arrays of items, combo meals and discounts. setItems folds these into
     * the display list next to the originals they refund.
     */
    public Refund[] refunds;

    public Order() {
    }

    /**
     * Used by the header and button factories below. listType chooses the section through
     * getListStatus, and the switch only sets the state that is already the default.
     */
    public Order(ViewType type, Status listType) {
        viewType = type;
        tabletStatus = listType;
        switch (type) {
            case ITEM:
            case ITEM_LAST:
                viewState = ViewState.DEFAULT;
        }
    }

    public static Order getActiveHeader() {
        return new Order(ViewType.HEADER, Status.ACTIVE);
    }

    public static Order getOnHoldHeader() {
        return new Order(ViewType.HEADER, Status.ON_HOLD);
    }

    public static Order getPastOrdersHeader() {
        return new Order(ViewType.HEADER, Status.PAST);
    }

    /**
     * The button row is given PAST status so getListStatus places it in the past section.
     */
    public static Order getButton() {
        return new Order(ViewType.BUTTON, Status.PAST);
    }

    /**
     * These five type checks read applicationInfo.type without a null check, so they need
     * applicationInfo to be set.
     */
    public boolean isAgregatorOrder() {
        return applicationInfo.type.isAgregator();
    }

    public boolean isMobileOrder() {
        return applicationInfo.type.isMobile();
    }

    public boolean isWebOrder() {
        return applicationInfo.type.isWeb();
    }

    public boolean isKioskOrder() {
        return applicationInfo.type.isKiosk();
    }

    public boolean isPOSOrder() {
        return applicationInfo.type.isPOS();
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public boolean isCustomerArrived() {
        return isCustomerArrived;
    }

    public void setCustomerArrived(boolean customerArrived) {
        isCustomerArrived = customerArrived;
    }

    public Date getArrivingAt() {
        return arrivingAt;
    }

    public void setArrivingAt(Date arrivingAt) {
        this.arrivingAt = arrivingAt;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public List<DiscountCard> getDiscountCards() {
        return discountCards;
    }

    /**
     * Returns false for a null list as well as an empty one.
     */
    public boolean hasDiscountCards() {
        return !CollectionUtils.isEmpty(discountCards);
    }

    public String getComment() {
        return orderAditionalInfo != null ? orderAditionalInfo.notes : "";
    }

    public FoodSpot getFoodSpotFromDeliveryInfo() {
        if (additionalDeliveryInfo != null) {
            return additionalDeliveryInfo.foodspot;
        }

        return null;
    }

    public SelectedOrderType getSelectedOrderType() {
        return selectedOrderType;
    }

    public void setSelectedOrderType(SelectedOrderType selectedOrderType) {
        this.selectedOrderType = selectedOrderType;
    }

    public List<CancellationReason> getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(List<CancellationReason> cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }

    public float getTipRate() {
        return tipRate;
    }

    public void setTipRate(float tipRate) {
        this.tipRate = tipRate;
    }

    public float getTip() {
        return tip;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    @Override
    public String getOrderTitle(boolean isQuickService) {
        return getOrdererFullName(isQuickService);
    }

    @Override
    public String getOrderListItemOrderType() {
        // With no order type the title falls back to takeout. Curbside returns early as "Curbside
        // • <colour> <brand and model>", and the vehicle part is added only when brand and model
        // are non-empty. This branch reads orderTypeProperties without a null check.
        String typeText = orderType != null ? orderType.getTitle() : OrderType.TAKEOUT.getTitle();
        if (orderType == OrderType.CURBSIDE) {
            StringBuilder data = new StringBuilder();

            typeText = OrderType.CURBSIDE.getTitle();

            data.append(typeText);

            CustomerAccountVehicle customerAccountVehicle = orderTypeProperties.customerAccountVehicle;

            if (customerAccountVehicle != null
                    && customerAccountVehicle.getBrandAndModel() != null
                    && !customerAccountVehicle.getBrandAndModel().isEmpty()) {

                data.append(" \u2022 ").append(customerAccountVehicle.getColor()).append(" ")
                        .append(customerAccountVehicle.getBrandAndModel());
            }
            return data.toString();
        }
        // && binds tighter than ||, so this is true for DELIVERY or FOODSPOT. Both show the type
        // title together with the delivery time.
        if (orderType != null && orderType == OrderType.DELIVERY || orderType == OrderType.FOODSPOT) {
            typeText = getOrderAtLabel();
        }
        return typeText;
    }

    protected String getOrderAtLabel() {
        // getDeliveryAt gives an empty time when deliveryAt is null, so the template then gets an
        // empty time parameter.
        return getString("order_at",
                new StringResourceParameter("order_type", orderType.getTitle()),
                new StringResourceParameter("time", getDeliveryAt()));
    }

    @Override
    public ListStatus getListStatus() {
        // Tried orders stay in the active section and canceled orders go to past. A null status
        // also falls through to ACTIVE.
        if (tabletStatus == Status.ACTIVE || tabletStatus == Status.ACTIVE_TRIED) {
            return ListStatus.ACTIVE;
        } else if (tabletStatus == Status.ON_HOLD) {
            return ListStatus.ON_HOLD;
        } else if (tabletStatus == Status.PAST || tabletStatus == Status.CANCELED) {
            return ListStatus.PAST;
        }

        return ListStatus.ACTIVE;
    }

    @Override
    public String getOrderListItemDescription(Integration.Type integrationType) {
        String description;
        // In normal state it shows the formatted total, or the not-paid label for a cash order. In
        // error state the text depends on whether the failed integration is a printer or a POS.
        if (viewState == ViewState.DEFAULT) {
            description = isOrderNotPaid() ? getString("order_total_not_paid") : totalRounded;
        } else {
            if (integrationType == Integration.Type.PRINTER) {
                description = getString("error_print");
            } else {
                description = getString("error_pos");
            }
        }
        return description;
    }

    @Override
    public Drawable getOrderTypeIcon(Context context) {
        // The icon falls back to DINEIN_QS, while getOrderListItemOrderType falls back to the
        // takeout title.
        return (orderType != null ? orderType : OrderType.DINEIN_QS).getDrawable(context);
    }

    @Override
    public Integer getOrderPickUpTimeColor() {
        int color = R.color.buttonDefault;
        if (serverDate != null && arrivingAt != null) {
            // TimeUnit.convert truncates toward zero, so an arrival 59 seconds ahead gives 0 and
            // keeps the default colour. At 90 seconds ahead it gives 1 and switches to the accent
            // colour.
            long timeDiff = getDateDiff(serverDate, arrivingAt, TimeUnit.MINUTES);
            if (tabletStatus == Status.ACTIVE && getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE && timeDiff > 0) {
                color = R.color.accentDefault;
            }
        }

        return color;
    }

    @Override
    public String getOrderListExternalChannelIcon() {
        String iconUrl = null;

        // externalChannel is dereferenced without a null check. The result is the small thumbnail
        // URL, or null when there is no image or the URL is empty.
        if (externalChannel.getImage() != null &&
                externalChannel.getImage().getThumbnailSmall() != null &&
                !externalChannel.getImage().getThumbnailSmall().isEmpty()) {

            iconUrl = getExternalChannel().getImage().getThumbnailSmall();
        }

        return iconUrl;
    }

    @Override
    public String getOrderListItemTime(boolean hasDeliveryIntegration) {
        String time = "";

        // Active tracking orders show the arrival countdown. Other active orders show minutes to
        // pickup when both dates are known. Every other case, including ACTIVE_TRIED, shows the
        // clock time without the ASAP word or the "for" wording.
        if (tabletStatus == Status.ACTIVE && getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE) {
            time = getArrivingTime();
        } else {
            if (tabletStatus == Status.ACTIVE) {
                if (serverDate != null && pickupAt != null) {
                    time = getRelativePickUpTime();
                } else {
                    time = getPickupTime(false, false);
                }
            } else {
                time = getPickupTime(false, false);
            }
        }
        return time;
    }

    @Override
    public Integer getOrderTypeIconColorListItem() {
        int color = R.color.iconIdle;
        if (tabletStatus == Status.ACTIVE || tabletStatus == Status.ACTIVE_TRIED) {
            // formatOrderData sets ERROR for ACTIVE_TRIED, so after formatting tried orders get
            // the background colour and normal active orders get the accent colour.
            color = viewState == ViewState.DEFAULT ? R.color.accentDefault : R.color.backgroundDefault;
        }

        return color;
    }

    @Override
    public String getOrderListItemTagText() {
        String text = null;

        // The arrived label shows only if the order is neither canceled nor refunded, which take
        // precedence in both branches. The result is null when no tag applies, so no tag is drawn.
        if (isCustomerArrived()) {
            if (tabletStatus == Status.CANCELED) {
                text = getString("order_status_canceled");
            } else if (paymentStatus == PaymentStatus.REFUNDED || paymentStatus == PaymentStatus.REFUNDED_PARTIALLY){
                text = getString("order_status_refunded");
            } else {
                text = getString("order_arrived");
            }
        } else if (tabletStatus == Status.CANCELED) {
            text = getString("order_status_canceled");
        } else if (paymentStatus == PaymentStatus.REFUNDED || paymentStatus == PaymentStatus.REFUNDED_PARTIALLY){
            text = getString("order_status_refunded");
        }

        return text;
    }

    @Override
    public Drawable getOrderListItemTagBackground(Context context) {
        Drawable background = null;

        if (isCustomerArrived()) {

            // Matches getOrderListItemTagText: the arrived tag is green only for ACTIVE orders,
            // while every canceled or refunded tag is gray. It returns null when there is no tag.
            background = tabletStatus == Status.ACTIVE
                    ? ContextCompat.getDrawable(context, R.drawable.shape_tag_green)
                    : ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);

        } else if (tabletStatus == Status.CANCELED) {
            background = ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
        } else if (paymentStatus == PaymentStatus.REFUNDED || paymentStatus == PaymentStatus.REFUNDED_PARTIALLY){
            background = ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
        }

        return background;
    }

    @Override
    public boolean isOrderASAP() {
        // Reads orderTypeProperties without a null check. isPickupAsap is the form that returns
        // false when it is null.
        return orderTypeProperties.pickupAsap;
    }

    @Override
    public Integer getOrderListItemAsapIconTintColor() {
        return tabletStatus == Status.ACTIVE || tabletStatus == Status.ACTIVE_TRIED
                ? R.color.accentDefault
                : R.color.iconIdle;
    }

    @Override
    public Drawable getOrderListItemBackground(Context context) {

        if (tabletStatus == Status.ACTIVE && getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE) {
            if (serverDate != null && arrivingAt != null) {
                // A negative minute count means the time has passed, and the row gets the bordered
                // shape. Because of truncation, 30 seconds late still reads as 0 and keeps the
                // plain shape, while 61 seconds late reads as -1 and gets the border.
                long timeDiffInMinutesArrivingFromNow = getDateDiff(serverDate, arrivingAt, TimeUnit.MINUTES);

                return  timeDiffInMinutesArrivingFromNow < 0
                        ? ContextCompat.getDrawable(context, R.drawable.list_item_border_shape)
                        : ContextCompat.getDrawable(context, R.drawable.list_item_shape);
            }

            return  ContextCompat.getDrawable(context, R.drawable.list_item_shape);

        } else if (tabletStatus == Status.ACTIVE && getTriggerType() != TriggerType.TRIGGER_TRACKING_BASED_TYPE) {
            if (serverDate != null && pickupAt != null) {
                long timeDiffInMinutesPickupFromNow = getDateDiff(serverDate, pickupAt, TimeUnit.MINUTES);

                return  timeDiffInMinutesPickupFromNow < 0
                        ? ContextCompat.getDrawable(context, R.drawable.list_item_border_shape)
                        : ContextCompat.getDrawable(context, R.drawable.list_item_shape);
            }

            return  ContextCompat.getDrawable(context, R.drawable.list_item_shape);

        } else {
            return ContextCompat.getDrawable(context, R.drawable.list_item_shape);
        }
    }

    @Override
    public String getOrderDetailsOrderType() {
        StringBuilder data = new StringBuilder();

        String orderTypeString = (orderType != null ? orderType : OrderType.DINEIN_QS).getTitle();

        // Appends " • <channel name>" only when the channel and a non-empty name exist. A null
        // order type shows as DINEIN_QS.
        if (getExternalChannel() != null
                && getExternalChannel().getName() != null
                && !getExternalChannel().getName().isEmpty()) {

            data.append(orderTypeString).append(" \u2022 ").append(getExternalChannel().getName());
        } else {
            data.append(orderTypeString);
        }

        return data.toString();
    }

    @Override
    public String getOrderDetailsPlacedAt() {
        // getCreatedTime returns an empty string when createdAt is null, so the template then gets
        // an empty time.
        return getString("order_placed_at",
                new StringResourceParameter("time", getCreatedTime()));
    }

    @Override
    public String getOrderDetailsPickupText() {
        String time = "";
        // Follows getOrderListItemTime, except that the absolute form here includes the ASAP word
        // and the "for" wording.
        if (getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE && tabletStatus == Status.ACTIVE) {
            time = getArrivingTime();
        } else if (tabletStatus == Status.ACTIVE && serverDate != null && pickupAt != null) {
            time = getRelativePickUpTime();
        } else {
            time = getPickupTime(true, true);
        }
        return time;
    }

    @Override
    public String getOrderDetailsTagText(Integration.Type integrationType) {
        String status;
        // Each status is checked before the payment state, so "refunded" is shown only for orders
        // that are PAST or have a null status. For example, a canceled and refunded order reads
        // "canceled".
        if (tabletStatus == Status.ACTIVE) {
            if (isCustomerArrived()) {
                status = getString("order_arrived");
            } else {
                status = getString("order_status_active");
            }
        } else if (tabletStatus == Status.ACTIVE_TRIED) {
            if (integrationType == Integration.Type.PRINTER) {
                status = getString("error_print");
            } else {
                status = getString("error_pos");
            }
        } else if (tabletStatus == Status.ON_HOLD) {
            status = getString("order_status_on_hold");
        } else if (tabletStatus == Status.CANCELED) {
            status = getString("order_status_canceled");
        } else if (paymentStatus == PaymentStatus.REFUNDED || paymentStatus == PaymentStatus.REFUNDED_PARTIALLY){
            status = getString("order_status_refunded");
        } else {
            status = getString("order_dot_past_order");
        }

        return status;
    }

    @Override
    public Integer getOrderDetailsOrderIconColor() {
        int color = R.color.iconIdle;

        // Only ACTIVE and ACTIVE_TRIED get a colour. ON_HOLD, PAST and CANCELED all stay idle.
        if (tabletStatus == Status.ACTIVE) {
            color = R.color.accentDefault;
        } else if (tabletStatus == Status.ACTIVE_TRIED) {
            color = R.color.systemError;
        }

        return color;
    }

    @Override
    public Drawable getTagBackground(Context context) {
        Drawable drawable;

        // Active orders are green once the customer has arrived and orange before that, tried
        // orders are red, and all other statuses are gray.
        if (tabletStatus == Status.ACTIVE) {
            if (isCustomerArrived()) {
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_tag_green);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_tag_orange);
            }
        } else if (tabletStatus == Status.ACTIVE_TRIED) {
            drawable = ContextCompat.getDrawable(context, R.drawable.shape_tag_red);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
        }

        return drawable;
    }

    @Override
    public String getOrderDetailsBottomDescription() {
        // For curbside the text is "<colour> <brand and model>", with " • <plate>" only when a
        // plate is present. If brand and model are missing the text is empty even when a plate
        // exists. This reads orderTypeProperties without a null check.
        if (orderType == OrderType.CURBSIDE) {
            CustomerAccountVehicle customerAccountVehicle = orderTypeProperties.customerAccountVehicle;

            StringBuilder data = new StringBuilder();

            if (customerAccountVehicle != null && customerAccountVehicle.getBrandAndModel() != null && !customerAccountVehicle.getBrandAndModel().isEmpty()) {
                data.append(customerAccountVehicle.getColor()).append(" ").append(customerAccountVehicle.getBrandAndModel());

                if (customerAccountVehicle.getLicensePlateNumber() != null && !customerAccountVehicle.getLicensePlateNumber().isEmpty()) {
                    data.append(" \u2022 ").append(customerAccountVehicle.getLicensePlateNumber());
                }
            }

            return data.toString();
        }

        return orderType == OrderType.DELIVERY || orderType == OrderType.FOODSPOT
                ? getString("order_deliver_at", new StringResourceParameter("time", getDeliveryAt())) : "";
    }

    @Override
    public String getOrderComment() {
        return orderAditionalInfo != null ? orderAditionalInfo.notes : "";
    }

    @Override
    public List<IItem> getItems() {
        // Returns null until formatOrderData has run setItems.
        return itemsArray;
    }

    @Override
    public boolean isItemReadyButtonVisible() {
        // Active orders whose delivery was canceled externally hide the button. Tried orders
        // always show it so the ready action can be sent again.
        return (tabletStatus == Status.ACTIVE && !isDeliveryExternallyCanceled()) || tabletStatus == Status.ACTIVE_TRIED;
    }

    @Override
    public boolean isItemReadyButtonClickable() {
        // Curbside orders can be marked ready only after the customer has arrived. Every other
        // type is always clickable.
        return orderType != OrderType.CURBSIDE || isCustomerArrived();
    }

    public String getOrdererFullName(boolean isQuickServiceEnabled) {
        String name = "";

        // The checks run in this order. Example: a mobile order with pickup code "A12" shows
        // "#A12", but with quick service on it shows the customer name instead. A kiosk order
        // shows the puck id, then the pickup code with no "#", then "#<id>". A POS order shows
        // posTicketId, and any other source shows the bare id.
        if((isMobileOrder() || isWebOrder() || isAgregatorOrder()) && pickupCode != null && !isQuickServiceEnabled) {
            name = String.format("#%s", pickupCode);
        } else if (isMobileOrder() || isWebOrder() || isAgregatorOrder()) {
            name = getCustomerFullName();
        } else if (isKioskOrder()) {
            if (orderAditionalInfo != null && orderAditionalInfo.puckId != null) {
                name = orderAditionalInfo.puckId;
            } else {
                name = pickupCode == null ? String.format("#%s", id) : pickupCode;
            }
        } else if (isPOSOrder()) {
            name = posTicketId;
        } else {
            name = String.valueOf(id);
        }

        return name;
    }

    private String getCustomerFullName() {
        String name = "";

        // With no customer account this stays empty rather than null.
        if (customerAccountInfo != null) {
            name = customerAccountInfo.getFullName();
        }

        return name;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    /**
     * Returns an empty string with no arrival time. With one, getArrivedTime still handles a
     * missing serverDate.
     */
    public String getArrivingTime() {
        String date = "";
        if (arrivingAt != null) {
            date = getArrivedTime();
        }
        return date;
    }

    public String getPickupTime(boolean displayAsapWord, boolean addForWord) {
        StringBuilder dataAsap = new StringBuilder();

        // A missing pickup time always reads as the ASAP label, whatever the two flags say.
        if (pickupAt == null) {
            return getString("order_asap");
        }

        if (isPickupAsap()) {
            if (displayAsapWord) {
                dataAsap.append(getString("order_asap")).append(" ");
            }

            // An ASAP pickup shows "<asap> HH:mm" when displayAsapWord is set and only "HH:mm"
            // otherwise. addForWord is ignored in this branch.
            return dataAsap.append(getTime(pickupAt)).toString();

        } else {
            String time = getTime(pickupAt);

            // A scheduled pickup is either the bare "HH:mm" or that time placed in the "for"
            // template.
            return addForWord
                    ? getString("order_for_time", new StringResourceParameter("time", time))
                    : time;
        }
    }

    protected boolean isPickupAsap() {
        return orderTypeProperties != null && orderTypeProperties.pickupAsap;
    }

    public String getDeliveryAt() {
        return deliveryAt == null ? "" : getTime(this.deliveryAt);
    }

    public String getCreatedTime() {
        return getTime(this.createdAt);
    }

    public String getSendTime() {
        // Falls back to the pickup time when no send time is set. If both are null the result is
        // an empty string.
        return this.sendAt != null ? getTime(this.sendAt) : getTime(pickupAt);
    }

    public boolean isDeliveryExternallyCanceled() {
        // An order counts as externally canceled only when a cancellation record with a source
        // exists.
        return additionalDeliveryInfo != null && additionalDeliveryInfo.externalCancellation != null && additionalDeliveryInfo.externalCancellation.source != null;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getTaxExemption() {
        return taxExemption;
    }

    public Date getPickupAt() {
        return pickupAt;
    }

    public void setPickupAt(Date pickupAt) {
        this.pickupAt = pickupAt;
    }

    public void setDeliveryAt(Date deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public List<ComboMeal> getComboMeals() {
        return comboMeals;
    }

    public void setComboMeals(List<ComboMeal> comboMeals) {
        this.comboMeals = comboMeals;
    }

    public List<DiscountItem> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<DiscountItem> discounts) {
        this.discounts = discounts;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public boolean isStatusFired() {
        return isStatusFired;
    }

    public void setStatusFired(boolean statusFired) {
        isStatusFired = statusFired;
    }

    protected String getTime(Date date) {
        if (date == null) {
            return "";
        }

        // Reads the hour and minute in the device's default time zone, after formatOrderData has
        // shifted the date. The result is a 24-hour, zero-padded string, so 9:05 gives "09:05" and
        // 23:40 gives "23:40".
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        return (hour < 10 ? "0" : "")
                + String.format("%d", hour)
                + ":"
                + (minute < 10 ? "0" : "")
                + String.format("%d", minute);
    }

    private String getArrivedTime() {
        String time = "";

        if (serverDate != null && arrivingAt != null) {
            // An exact zero reads as arrived, a positive count as "in N minutes", and a negative
            // count uses the other template with the sign kept, such as "-5". When either date is
            // missing the text is the arrived label.
            long difference = getDateDiff(serverDate, arrivingAt, TimeUnit.MINUTES);
            if (difference == 0) {
                time = getString("order_arrived");
            } else if (difference > 0) {
                String minutesText = String.format("%d", difference);
                time = getString("order_in_minutes",
                        new StringResourceParameter("minutes", minutesText));
            } else {
                String minutesText = String.format("%d", difference);
                time = getString("time_in_minutes",
                        new StringResourceParameter("minutes", minutesText));
            }
        } else {
            time = getString("order_arrived");
        }

        return time;
    }

    public String getRelativePickUpTime() {
        String time = "";

        if (serverDate != null && pickupAt != null) {
            long difference = getDateDiff(serverDate, pickupAt, TimeUnit.MINUTES);

            // Unlike getArrivedTime, zero counts as "in 0 minutes" here. Missing dates give the
            // arrived label even though this is about pickup.
            if (difference >= 0) {
                String minutesText = String.format("%d", difference);
                time = getString("order_in_minutes",
                        new StringResourceParameter("minutes", minutesText));
            } else {
                String minutesText = String.format("%d", difference);
                time = getString("time_in_minutes",
                        new StringResourceParameter("minutes", minutesText));
            }
        } else {
            time = getString("order_arrived");
        }

        return time;
    }

    public long getDateDiff(Date firstDate, Date secondDate, TimeUnit timeUnit) {
        // The result is second minus first, so a later second date is positive. Both dates must be
        // non-null. TimeUnit.convert truncates toward zero, so 150000 ms gives 2 minutes and
        // -150000 ms gives -2.
        long diffInMillies = secondDate.getTime() - firstDate.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    public ExternalChannel getExternalChannel() {
        return externalChannel;
    }

    public void setExternalChannel(ExternalChannel externalChannel) {
        this.externalChannel = externalChannel;
    }

    public void formatOrderData(Context context) {
        // Items are built whether or not a venue is loaded. Money and dates are formatted only
        // when one is. setItems builds only once, but every call shifts the dates again, so
        // repeated calls move the times while the items stay the same.
        setItems();
        Venue venue = TabletService.getInstance(context).getVenue();

        if (venue != null) {
            formatCurrency(context);
            if (venue.timezone != null) {
                if (pickupAt != null) {
                    pickupAt = getDateWithTimezone(venue.timezone.offset, pickupAt);
                }
                if (createdAt != null) {
                    createdAt = getDateWithTimezone(venue.timezone.offset, createdAt);
                }
                if (sendAt != null) {
                    sendAt = getDateWithTimezone(venue.timezone.offset, sendAt);
                }
                if (deliveryAt != null) {
                    deliveryAt = getDateWithTimezone(venue.timezone.offset, deliveryAt);
                }
                if (arrivingAt != null) {
                    arrivingAt = getDateWithTimezone(venue.timezone.offset, arrivingAt);
                }
                if (serverDate != null) {
                    serverDate = getDateWithTimezone(venue.timezone.offset, serverDate);
                }
            }
        }

        // This state drives the error texts and colours of the list row for a tried order.
        if (tabletStatus == Status.ACTIVE_TRIED) {
            viewState = ViewState.ERROR;
        }
    }


    public void formatCurrency(Context context) {
        Venue venue = TabletService.getInstance(context).getVenue();
        // Dereferences venue directly, so it needs a loaded venue, which formatOrderData checks
        // before calling. If the currency, country or currency settings are missing, nothing is
        // formatted and the Rounded strings stay as they were.
        if (venue.currency != null
                && venue.country != null
                && venue.country.currencySettings != null) {
            setFormatterLocalizedCurrency(context);
        }
    }

    private void setFormatterLocalizedCurrency(Context context) {
        Venue venue = TabletService.getInstance(context).getVenue();
        subtotalRounded = Utils.getFormattedLocalizedNoCurrency(subtotal, venue.country.currencySettings);
        // The shown tax includes the exemption. For example, tax 2.00 with exemption 0.50 formats
        // as 2.50, and the exemption also gets its own string.
        taxRounded = Utils.getFormattedLocalizedNoCurrency(tax + taxExemption, venue.country.currencySettings);
        if (taxExemption > 0) {
            taxExemptionRounded = Utils.getFormattedLocalizedNoCurrency(taxExemption, venue.country.currencySettings);
        }
        if (tip > 0) {
            tipRounded = Utils.getFormattedLocalizedNoCurrency(tip, venue.country.currencySettings);
        }
        if (discount > 0) {
            discountRounded = Utils.getFormattedLocalizedNoCurrency(discount, venue.country.currencySettings);
        }
        deliveryFeeRounded = Utils.getFormattedLocalizedNoCurrency(getDeliveryFee(), venue.country.currencySettings);

        float minimalOrderMissingAmount;
        // Example: with a minimum of 10, a subtotal of 8 gives a missing amount of 2 and shows the
        // notice. A subtotal of exactly 10 gives 0 but still shows the notice, and 12 gives 0 and
        // hides it.
        if (subtotal > minimalOrderAmount) {
            minimalOrderMissingAmount = 0;
            shouldShowMinimalOrderAmount = false;
        } else {
            minimalOrderMissingAmount = minimalOrderAmount - subtotal;
            shouldShowMinimalOrderAmount = true;
        }

        if (orderTypeProperties != null) {
            if (orderTypeProperties.getCustomerCashAmount() > 0) {
                customerCashAmountRounded = Utils.getFormattedLocalizedNoCurrency(orderTypeProperties.getCustomerCashAmount(), venue.country.currencySettings);
            }
        }

        minimalOrderAmountRounded = Utils.getFormattedLocalizedNoCurrency(minimalOrderMissingAmount, venue.country.currencySettings);
        minimalOrderAmountRoundedWithCurrency = Utils.getFormattedLocalizedNoCurrency(minimalOrderAmount, venue.country.currencySettings);

        // Only totalRounded includes the currency. Example: total 20 with 5 refunded shows 15,
        // with "5" as the refund. A canceled order with no refund shows a total of 0 and its full
        // total as refunded.
        if (refunded > 0.0f) {
            totalRounded = Utils.getFormattedLocalizedCurrency(total - refunded, venue.currency, venue.country.currencySettings);
            refundedRounded = Utils.getFormattedLocalizedNoCurrency(refunded, venue.country.currencySettings);
        } else if (tabletStatus == Status.CANCELED) {
            totalRounded = Utils.getFormattedLocalizedCurrency(0.0f, venue.currency, venue.country.currencySettings);
            refundedRounded = Utils.getFormattedLocalizedNoCurrency(total, venue.country.currencySettings);
        } else {
            totalRounded = Utils.getFormattedLocalizedCurrency(total, venue.currency, venue.country.currencySettings);
        }
    }


    // Shifts the date by the raw offset of the venue's "GMT<offset>" time zone.
    private Date getDateWithTimezone(String timezone, Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // An id that TimeZone cannot parse falls back to GMT with a raw offset of 0, so the date
        // is left unchanged. An offset of "+02:00" adds 7200000 ms. Daylight saving is not applied
        // because only the raw offset is used.
        TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezone);
        gc.add(GregorianCalendar.MILLISECOND, timeZone.getRawOffset());
        return gc.getTime();
    }

    private void setItems() {

        // This guard makes the build happen only once, so refunds are never merged twice.
        if (itemsArray != null) return;

        itemsArray = new ArrayList<>();

        // These are copies, so inserting and removing refund entries does not change the items,
        // comboMeals and discounts lists. The elements are shared, though, so quantity changes
        // made on them are visible through those lists.
        List<IItem> itemsToShow = new ArrayList<>();
        List<IItem> comboMealsToShow = new ArrayList<>();
        List<IItem> discountsToShow = new ArrayList<>();

        if (items != null) {
            itemsToShow.addAll(items);
        }

        if (comboMeals != null) {
            comboMealsToShow.addAll(comboMeals);
        }

        if (discounts != null) {
            discountsToShow.addAll(discounts);
        }

        // A canceled order lists every entry as refunded and ignores the refund records, so each
        // quantity stays as it was.
        if (tabletStatus == Status.CANCELED) {
            itemsArray.addAll(itemsToShow);
            itemsArray.addAll(comboMealsToShow);
            itemsArray.addAll(discountsToShow);

            for (IItem item : itemsArray) {
                item.setRefunded(true);
            }

            return;
        }

        // Each refund is merged kind by kind into its own list. The final list then holds all
        // items first, then combo meals, then discounts.
        if (refunds != null) {
            for (Refund refund : refunds) {

                Item[] refundItems = refund.items;

                for (Item refundItem : refundItems) {
                    prepareRefundItem(itemsToShow, refundItem);
                }

                ComboMeal[] refundComboMeals = refund.comboMeals;

                for(ComboMeal refundComboMeal : refundComboMeals) {
                    prepareRefundComboMeal(comboMealsToShow, refundComboMeal);
                }

                DiscountItem[] refundDiscounts = refund.discounts;

                for(DiscountItem refundDiscount : refundDiscounts) {
                    prepareRefundDiscounts(discountsToShow, refundDiscount);
                }
            }
        }

        itemsArray.addAll(itemsToShow);
        itemsArray.addAll(comboMealsToShow);
        itemsArray.addAll(discountsToShow);
    }

    private void prepareRefundItem(List<IItem> itemsToShow, Item refundItem) {

        // A refund record without a modifier list refunds none of them separately.
        if (refundItem.modifiers == null) refundItem.modifiers = new ArrayList<>();

        // Every element is cast to Item, which holds because this list only ever gets items and
        // the refund items inserted by handleRefundItem. A refund line matches the original whose
        // id equals its orderItemId.
        for (int i = 0; i < itemsToShow.size(); i++) {

            Item itemToShow = (Item) itemsToShow.get(i);

            if (itemToShow.id.equals(refundItem.orderItemId)) {

                refundItem.id = itemToShow.orderItemId;
                refundItem.priceLevel = itemToShow.priceLevel;
                refundItem.comment = itemToShow.comment;
                refundItem.setName(itemToShow.getName());

                // Whether the refund covers the whole item is decided before the original's
                // modifiers are appended. A refund that named no modifiers therefore still counts
                // as a whole-item refund.
                boolean isWholeItemRefund = refundItem.modifiers == null || refundItem.modifiers.isEmpty();
                refundItem.setRefunded(isWholeItemRefund);

                for (Modifier modifierToShow : itemToShow.modifiers) {

                    // Matching uses Modifier equality. Modifiers named in the refund are marked
                    // refunded and given the original name and price. The others are added as
                    // unrefunded copies so the refund line shows the full modifier set.
                    if (refundItem.modifiers.contains(modifierToShow)) {

                        Modifier modifier = refundItem.modifiers.get(refundItem.modifiers.indexOf(modifierToShow));
                        modifier.name = modifierToShow.name;
                        modifier.price = modifierToShow.price;
                        modifier.setRefunded(true);

                    } else {

                        Modifier modifier = new Modifier();
                        modifier.id = modifierToShow.id;
                        modifier.name = modifierToShow.name;
                        modifier.price = modifierToShow.price;
                        modifier.orderItemModifierId = modifierToShow.id;
                        refundItem.modifiers.add(modifier);
                    }
                }
            }
        }

        // Orders modifiers by orderItemModifierId read as an int. Any id that is not numeric makes
        // Integer.parseInt throw NumberFormatException.
        Collections.sort(refundItem.modifiers, (modifier, otherModifier) -> Integer.compare(Integer.parseInt(modifier.orderItemModifierId), Integer.parseInt(otherModifier.orderItemModifierId)));

        handleRefundItem(itemsToShow, refundItem);
    }

    private void prepareRefundComboMeal(List<IItem> itemsToShow, ComboMeal refundComboMeal) {

        Iterator<IItem> itemsToShowIterator = itemsToShow.iterator();

        while (itemsToShowIterator.hasNext()) {

            ComboMeal comboMealToShow = (ComboMeal) itemsToShowIterator.next();

            // The refund entry takes the name and items of the combo meal it matches by id, and it
            // is always marked refunded. If no original matches, handleRefundItem finds nothing
            // and the refund is not shown.
            if (comboMealToShow.getId().equals(refundComboMeal.getId())) {

                refundComboMeal.setName(comboMealToShow.getMealName());
                refundComboMeal.setItems(comboMealToShow.getItems());
                refundComboMeal.setRefunded(true);
            }
        }

        handleRefundItem(itemsToShow, refundComboMeal);
    }

    private void prepareRefundDiscounts(List<IItem> itemsToShow, DiscountItem refundDiscount) {

        Iterator<IItem> itemsToShowIterator = itemsToShow.iterator();

        while (itemsToShowIterator.hasNext()) {

            DiscountItem discountItemToShow = (DiscountItem) itemsToShowIterator.next();

            // Copies the original's name, menu items, combo meals, subtotal and discount, so the
            // refund line shows what was discounted.
            if (discountItemToShow.getId().equals(refundDiscount.getId())) {

                refundDiscount.setName(discountItemToShow.getName());
                refundDiscount.setMenuItems(discountItemToShow.getMenuItems());
                refundDiscount.setComboMeals(discountItemToShow.getComboMeals());
                refundDiscount.subtotal = discountItemToShow.subtotal;
                refundDiscount.discount = discountItemToShow.discount;
                refundDiscount.setRefunded(true);
            }
        }

        handleRefundItem(itemsToShow, refundDiscount);
    }

    // Places the refunded entry right after its original and takes its quantity off the original.
    private void handleRefundItem(List<IItem> itemsToShow, IItem refundItem) {

        int itemToShowIdx = -1;

        // Matching is by getId, and contains and indexOf use the equality of the item type. The
        // first refund for an original only records its index and breaks. The insert happens after
        // the loop because adding during iteration would make the iterator throw
        // ConcurrentModificationException.
        for (ListIterator<IItem> iterator = itemsToShow.listIterator(); iterator.hasNext(); ) {

            IItem currentItem = iterator.next();

            if (currentItem.getId().equals(refundItem.getId())) {

                if (!itemsToShow.contains(refundItem)) {

                    itemToShowIdx = itemsToShow.indexOf(currentItem);

                    break;

                } else {

                    // refunded entry is already listed: merge the quantities
                    IItem existingRefundItem = itemsToShow.get(itemsToShow.indexOf(refundItem));
                    existingRefundItem.setQuantity(existingRefundItem.getQuantity() + refundItem.getQuantity());

                    // The original loses the newly refunded quantity and is dropped once it
                    // reaches zero. iterator.remove keeps the loop valid while it does so.
                    currentItem.setQuantity(currentItem.getQuantity() - refundItem.getQuantity());

                    if (currentItem.getQuantity() == 0) {
                        iterator.remove();
                    }
                }
            }
        }

        if (itemToShowIdx > -1) {

            IItem itemToShow = itemsToShow.get(itemToShowIdx);
            // Example: an original with quantity 3 and a refund of 1 leaves the original at 2,
            // with the refund entry of 1 directly after it. A full refund of 3 leaves only the
            // refund entry.
            itemToShow.setQuantity(itemToShow.getQuantity() - refundItem.getQuantity());

            itemsToShow.add(itemToShowIdx + 1, refundItem);

            if (itemToShow.getQuantity() == 0) {
                itemsToShow.remove(itemToShow);
            }
        }
    }

    public boolean shouldBuzzPuck() {
        // The puck is buzzed only when both the internal id and the shown puck id are present.
        return orderAditionalInfo != null && orderAditionalInfo.puckInternalId != null && orderAditionalInfo.puckId != null;
    }

    @Override
    public int compareTo(Order o) {
        // Sorts by pickup time ascending, with orders that have no pickup time after all dated
        // ones and equal to each other. For example, [null, 10:00, 09:00] sorts to [09:00, 10:00,
        // null].
        return pickupAt != null ? (o.pickupAt != null ? pickupAt.compareTo(o.pickupAt) : -1) : (o.pickupAt != null ? 1 : 0);
    }

    public boolean isOrderNotPaid() {

        if (payments != null && !payments.isEmpty()) {
            // Only the first payment is checked. A cash first payment counts as not paid, and
            // having no payments counts as paid.
            return payments.get(0) != null && payments.get(0).getPaymentMethodId() == BACKEND_CASH_PAYMENT_ID;
        } else {
            return false;
        }
    }

    public String getString(String key, StringResourceParameter... params) {
        // Resolves the key through the order's resource manager, filling named placeholders from
        // the given parameters.
        return resourceManager.getString(key, params);
    }
}
