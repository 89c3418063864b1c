/*
 * Order variant read from JSON with customer, charges, product lists and order-type details. Its
 * status (Init, Ready, Final or Cancelled) drives most display answers: the list bucket, tag text,
 * colours and the ready button. formatOrderData must run before items are shown, since it builds
 * the item list from products and discounts, formats currency and moves the pickup and server
 * dates by the venue timezone offset. getItems, getItemsArray and getManualItemsArray all return
 * the same list, which setItemsArray and setManualItemsArray replace.
 */
package app.menu.menutablet.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ManualOrder extends Order {

    @SerializedName("customer_info")
    private Customer customer;

    @SerializedName("charges_info")
    private ChargesInfo chargesInfo;

    private ManualOrder.Status status;
    private Products products;

    public String comment;

    @SerializedName("sent_to_dispatch")
    private boolean isSentToDispatch;

    @SerializedName("order_type_info")
    private OrderTypeInfo orderTypeInfo;

    /**
     * Built lazily by setItems; when it is set beforehand, setItems keeps it and products are not
     * read.
     */
    private ArrayList<IItem> manualItemsArray;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Gson reads these from the capitalised JSON strings Init, Ready, Final and Cancelled.
     */
    public enum Status {
        @SerializedName("Init")
        INIT,

        @SerializedName("Ready")
        READY,

        @SerializedName("Final")
        FINAL,

        @SerializedName("Cancelled")
        CANCELLED
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public ExternalChannel getExternalChannel() {
        return super.getExternalChannel();
    }

    @Override
    public String getExternalCode() {
        return super.getExternalCode();
    }

    @Override
    public Date getPickupAt() {
        return pickupAt;
    }

    @Override
    public void setPickupAt(Date pickupAt) {
        this.pickupAt = pickupAt;
    }

    @Override
    public float getTotal() {
        return total;
    }

    @Override
    public void setTotal(float total) {
        this.total = total;
    }

    public ArrayList<IItem> getManualItemsArray() {
        return manualItemsArray;
    }

    public void setManualItemsArray(ArrayList<IItem> manualItemsArray) {
        this.manualItemsArray = manualItemsArray;
    }

    public OrderTypeInfo getOrderTypeInfo() {
        return orderTypeInfo;
    }

    public void setOrderTypeInfo(OrderTypeInfo orderTypeInfo) {
        this.orderTypeInfo = orderTypeInfo;
    }

    @Override
    public List<IItem> getItems() {
        return manualItemsArray;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    @Override
    public boolean isOrderASAP() {
        // Without orderTypeInfo the order is not ASAP, as in isPickupAsap.
        return orderTypeInfo != null && orderTypeInfo.isAsap();
    } 

    @Override
    protected boolean isPickupAsap() {
        return !(orderTypeInfo== null) && orderTypeInfo.isAsap();
    }

    @Override
    public String getDeliveryAt() {
        // Without a pickup date there is no delivery time to show, so an empty string is returned.
        if (pickupAt == null){
            return  "";
        }
        return getTime(pickupAt);
    }

    public ArrayList<IItem> getItemsArray() {
        return manualItemsArray;
    }

    public void setItemsArray(ArrayList<IItem> itemsArray) {
        this.manualItemsArray = itemsArray;
    }

    public boolean isSentToDispatch() {
        return isSentToDispatch;
    }

    @Override
    public float getDeliveryFee() {
        // Missing charges info counts as a zero fee.
        return this.chargesInfo != null ? this.chargesInfo.getDeliveryFeeAmount() : 0.0f;
    }

    @Override
    public int compareTo(Order order) {
        return super.compareTo(order);
    }

    @Override
    public boolean isKioskOrder() {
        return false;
    }

    @Override
    public String getOrderTitle(boolean shouldShowName) {
        return getOrdererFullName(shouldShowName);
    }

    @Override
    public String getOrdererFullName(boolean shouldShowName) {
        // Uses the customer's full name whatever the flag says, and needs customer to be non-null.
        return customer.getFullName();
    }

    @Override
    public Integer getOrderTypeIconColorListItem() {
        return R.color.backgroundDefault;
    }

    @Override
    public String getOrderDetailsBottomDescription() {
        return "";
    }

    @Override
    public String getOrderListItemOrderType() {
        // A curbside row reads as the curbside title. When a recorded vehicle has a non-empty
        // brand-and-model, a separator, the vehicle colour and the brand-and-model follow.
        // Curbside orders need orderTypeProperties to be non-null.
        if (orderType != null && orderType == OrderType.CURBSIDE) {
            StringBuilder customerStringBuilder = new StringBuilder();
            customerStringBuilder.append(OrderType.CURBSIDE.getTitle());

            if (orderTypeProperties.customerAccountVehicle != null) {

                CustomerAccountVehicle customerAccountVehicle = orderTypeProperties.customerAccountVehicle;

                if (customerAccountVehicle.getBrandAndModel() != null && !customerAccountVehicle.getBrandAndModel().isEmpty()) {
                    customerStringBuilder.append(" • ");
                    customerStringBuilder.append(customerAccountVehicle.getColor());
                    customerStringBuilder.append(" ");
                    customerStringBuilder.append(customerAccountVehicle.getBrandAndModel());
                }
            }
            return customerStringBuilder.toString();
        } else if (orderType != null && orderType == OrderType.DELIVERY || orderType == OrderType.FOODSPOT) {
            return getOrderAtLabel();
        } else
            return (orderType != null ? orderType : OrderType.TAKEOUT).getTitle();
    }

    @Override
    public String getOrderComment() {
        return comment;
    }

    @Override
    public String getOrderListItemDescription(Integration.Type integrationType) {
        // Ready shows the manual order label, Init and Final show the formatted total, and
        // Cancelled or a missing status shows the canceled label.
        return status == Status.READY ? getString("manual_order") :
                status == Status.INIT || status == Status.FINAL ? totalRounded : getString("order_status_canceled");
    }

    @Override
    public Drawable getOrderTypeIcon(Context context) {
        // Without an order type, the DINEIN_QS type's icon is used.
        OrderType displayOrderType = this.orderType != null ? this.orderType : OrderType.DINEIN_QS;
        return displayOrderType.getDrawable(context);
    }

    @Override
    public String getOrderListExternalChannelIcon() {
        // Returns the channel's small thumbnail only when it is present and non-empty, otherwise
        // null; an external channel must be set.
        if (getExternalChannel().getImage() != null
                && getExternalChannel().getImage().getThumbnailSmall() != null
                && !getExternalChannel().getImage().getThumbnailSmall().isEmpty()) {
            return getExternalChannel().getImage().getThumbnailSmall();
        }
        return null;
    }

    @Override
    public String getOrderListItemTime(boolean hasDeliveryIntegration) {
        // Tracking-triggered orders that are Ready show the arrival time. Active orders with both
        // a server date and a pickup date show the pickup time relative to the server date, and
        // every other case shows the plain pickup time.
        if (this.getTriggerType() == TriggerType.TRIGGER_TRACKING_BASED_TYPE && this.status == Status.READY) {
            return getArrivingTime();
        } else if (tabletStatus == Order.Status.ACTIVE) {
            if (this.serverDate != null && this.pickupAt != null) {
                return getRelativePickUpTime();
            }
            return getPickupTime(false, false);
        } else return getPickupTime(false, false);
    }

    @Override
    public String getOrderDetailsTagText(Integration.Type integrationType) {
        // Init and Ready both tag as manual order, Final as past orders, and Cancelled or no
        // status as canceled.
        return status == Status.INIT || status == Status.READY ? getString("manual_order") :
                status == Status.FINAL ? getString("order_status_past_orders") : getString("order_status_canceled");
    }

    @Override
    public Integer getOrderDetailsOrderIconColor() {
        // Only Ready orders get the error colour. getTagBackground follows the same split: red for
        // Ready, gray otherwise.
        return status == Status.READY ? R.color.systemError : R.color.iconIdle;
    }

    @Override
    public Drawable getTagBackground(Context context) {
        return status == Status.READY ? ContextCompat.getDrawable(context, R.drawable.shape_tag_red) :
                ContextCompat.getDrawable(context, R.drawable.shape_tag_gray);
    }

    @Override
    public Integer getOrderListItemAsapIconTintColor() {
        return R.color.backgroundDefault;
    }

    @Override
    public boolean isItemReadyButtonVisible() {
        return status == Status.READY;
    }

    @Override
    public boolean isItemReadyButtonClickable() {
        return status == Status.READY;
    }


    @Override
    public ListStatus getListStatus() {
        // Ready orders are active, Init orders are on hold, and Final or Cancelled orders are
        // past; a null status falls through to active.
        if (status == Status.READY) {
            return ListStatus.ACTIVE;
        } else if (status == Status.INIT) {
            return ListStatus.ON_HOLD;
        } else if (status == Status.FINAL || status == Status.CANCELLED) {
            return ListStatus.PAST;
        }

        return ListStatus.ACTIVE;
    }

    private void setItems() {
        // Runs only once: a list that already exists is kept, so repeated formatOrderData calls do
        // not duplicate lines.
        if (manualItemsArray != null)
            return;

        // Lines go in as menu items first, then combo meals, then discounts. products must be
        // non-null here, while empty or missing lists are skipped.
        manualItemsArray = new ArrayList<>();
        List<Item> menuItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(products.getMenuItems()))
            menuItems.addAll(products.getMenuItems());

        List<ComboMeal> comboMeals = new ArrayList<>();
        if (!CollectionUtils.isEmpty(products.getComboMeals()))
            comboMeals.addAll(products.getComboMeals());

        List<DiscountItem> discounts = new ArrayList<>();
        if (!(getDiscounts() == null || getDiscounts().isEmpty()))
            discounts.addAll(getDiscounts());

        manualItemsArray.addAll(menuItems);
        manualItemsArray.addAll(comboMeals);
        manualItemsArray.addAll(discounts);
    }


    @Override
    public void formatOrderData(Context context) {
        // Items are built first so that they exist even when no venue is available.
        setItems();

        Venue venue = TabletService.getInstance(context).getVenue();
        if (venue != null) {
            formatCurrency(context);
            if (venue.timezone != null && this.pickupAt != null) {
                this.pickupAt = getDateWithTimezone(venue.timezone.offset, this.pickupAt);
            }
            // The server date is "now" for the relative pickup time, so it moves into the same frame.
            if (venue.timezone != null && this.serverDate != null) {
                this.serverDate = getDateWithTimezone(venue.timezone.offset, this.serverDate);
            }
        }
        // An order still in Init is shown in the error view state.
        if (status == Status.INIT) this.viewState = ViewState.ERROR;
    }

    /**
     * Shifts the date forward by the raw offset of the GMT zone named by the offset string. For an
     * offset of +02:00 the zone is GMT+02:00, and 7,200,000 ms are added. An unrecognised string
     * yields GMT and no shift, because TimeZone.getTimeZone falls back to GMT. Only the raw offset
     * is applied, never daylight saving.
     */
    private Date getDateWithTimezone(String timeZoneName, Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        TimeZone tz = TimeZone.getTimeZone("GMT" + timeZoneName);
        gc.add(Calendar.MILLISECOND, tz.getRawOffset());
        return gc.getTime();
    }
}
