/*
 * Gson-mapped delivery address and context: address parts, coordinates, notes, an optional
 * customer account and food spot, and any external cancellation read from cancelled_externally.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class DeliveryAdditionalInfo {
    public String id;
    public String locality;
    public String district;
    public String region;
    public String regionShort;
    public String country;
    /**
     * Boxed Double and Integer fields stay null when their key is absent, unlike primitives.
     */
    public Double latitude;
    public Double longitude;
    public String streetName;
    public String streetNumber;
    public String apartmentNumber;
    public String notes;
    public String place;
    public String postcode;
    public String formattedAddress;
    public Integer customerAccountId;
    public FoodSpot foodspot;
    @SerializedName("cancelled_externally")
    public ExternalCancellation externalCancellation;
}
