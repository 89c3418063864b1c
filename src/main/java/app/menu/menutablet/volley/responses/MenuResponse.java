/*
 * Generic reply envelope holding a status, a numeric code, a payload of type T read from data, and
 * server_date parsed into a Date.
 */
package app.menu.menutablet.volley.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The type Menu response.
 */
public class MenuResponse<T> {
    public String status;
    public int code;
    @SerializedName("data")
    public T data;
    @SerializedName("server_date")
    public Date serverDate;
}
