/*
 * Gson-mapped printer record holding an identifier, a name, a type code and an online flag.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class Printer {
    public int id;
    public String name;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("is_online")
    public boolean isOnline;
}
