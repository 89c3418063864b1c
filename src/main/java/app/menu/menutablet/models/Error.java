/*
 * Gson-mapped error wrapper; title and body are read from info_message, which must be non-null.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("info_message")
    public InfoMessage infoMessage;

    public String getMessageTitle() {
        return infoMessage.title;
    }

    public String getMessageBody() {
        return infoMessage.body;
    }
}
