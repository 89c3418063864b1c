/*
 * Holds per-order-type ASAP flags and Gson-mapped customer details. The cash amount has a getter
 * but no setter, and it stays 0 when the JSON omits it.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

    public class OrderTypeProperties {
        public boolean pickupAsap;

        public boolean deliveryAsap;

        @SerializedName("customer_cash_amount")
        private float customerCashAmount;

        @SerializedName("customer_account_vehicle")
        public CustomerAccountVehicle customerAccountVehicle;

        public float getCustomerCashAmount () {
            return customerCashAmount;
        }


}
