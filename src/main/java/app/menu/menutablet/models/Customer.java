package app.menu.menutablet.models;

import android.text.TextUtils;

/**
 * The orderer's data. Any of these fields can be null.
 */
public class Customer {
    public String firstName;
    public String lastName;
    public String phone;

    /**
     * First and last name joined by a space, leaving out the missing ones. Never null.
     */
    public String getFullName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return TextUtils.isEmpty(first) || TextUtils.isEmpty(last) ? first + last : first + " " + last;
    }
}
