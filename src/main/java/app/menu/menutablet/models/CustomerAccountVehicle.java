/*
 * Gson-mapped vehicle record tied to a customer account through customerAccountId, with a color,
 * brand-and-model text and a license plate, each exposed by a plain getter and setter. The
 * snake_case JSON keys brand_and_model, license_plate_number and customer_account_id map onto the
 * camelCase fields.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class CustomerAccountVehicle {
    private int id;
    private String color;
    @SerializedName("brand_and_model")
    private String brandAndModel;
    @SerializedName("license_plate_number")
    private String licensePlateNumber;
    /**
     * Held as a primitive int, so an absent customer_account_id key leaves 0.
     */
    @SerializedName("customer_account_id")
    private int customerAccountId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBrandAndModel() {
        return brandAndModel;
    }

    public void setBrandAndModel(String brandAndModel) {
        this.brandAndModel = brandAndModel;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public int getCustomerAccountId() {
        return customerAccountId;
    }

    public void setCustomerAccountId(int customerAccountId) {
        this.customerAccountId = customerAccountId;
    }
}
