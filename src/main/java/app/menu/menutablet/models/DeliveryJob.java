/*
 * Gson-mapped delivery job exposing driver details read from driver_info.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class DeliveryJob {
    @SerializedName("driver_info")
    public DriverInfo driverInfo;
}
