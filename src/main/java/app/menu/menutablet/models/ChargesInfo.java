/*
 * Gson-mapped charges holder; getDeliveryFeeAmount returns the fee amount, or 0 when no
 * delivery_fee object was read.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class ChargesInfo {
    @SerializedName("delivery_fee")
    private DeliveryFee deliveryFee;

    public DeliveryFee getDeliveryFee() {
        return deliveryFee;
    }

    public float getDeliveryFeeAmount() {
        return deliveryFee != null ? deliveryFee.getAmount() : 0f;
    }
}
