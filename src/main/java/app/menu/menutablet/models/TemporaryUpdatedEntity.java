/*
 * Records an entity whose value is changed temporarily. It holds the entity's id, its parent type,
 * the revert time (exposed as getDateUntil) and the value held before the change.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TemporaryUpdatedEntity {
    private String id;

    @SerializedName("parent_type")
    private ParentType type;

    @SerializedName("revert_at")
    private Date date;

    /**
     * Has no SerializedName, so it maps from the JSON key previousValue and stays 0 when that key
     * is absent.
     */
    private int previousValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ParentType getType() {
        return this.type;
    }

    public void setType(ParentType type) {
        this.type = type;
    }

    public int getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(int previousValue) {
        this.previousValue = previousValue;
    }

    public Date getDateUntil() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The JSON strings Venue and Unknown map to these constants. Gson turns any other string into
     * a null type.
     */
    public enum ParentType {
        @SerializedName("Venue")
        VENUE,
        @SerializedName("Unknown")
        UNKNOWN
    }
}
