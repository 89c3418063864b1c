/*
 * Extra order data from JSON: a puck id, its internal id and notes.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class OrderAditionalInfo {
    @SerializedName("puck_id")
    public String puckId;
    @SerializedName("puck_internal_id")
    public String puckInternalId;
    public String notes;
}
