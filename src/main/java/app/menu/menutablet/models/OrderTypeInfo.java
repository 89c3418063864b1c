package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

/**
 * Order-type details for a manual order; Gson reads is_asap and delivery_address. A missing
 * instance makes the order not ASAP.
 */
public class OrderTypeInfo {
    @SerializedName("is_asap")
    private boolean isAsap;

    @SerializedName("delivery_address")
    private ManualOrderDeliveryAdditionInfo deliveryAdditionalInfo;

    private String notes;

    public boolean isAsap() {
        return isAsap;
    }

    public void setAsap(boolean asap) {
        isAsap = asap;
    }

    public ManualOrderDeliveryAdditionInfo getDeliveryAdditionalInfo() {
        return deliveryAdditionalInfo;
    }

    public void setDeliveryAdditionalInfo(ManualOrderDeliveryAdditionInfo deliveryAdditionalInfo) {
        this.deliveryAdditionalInfo = deliveryAdditionalInfo;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
