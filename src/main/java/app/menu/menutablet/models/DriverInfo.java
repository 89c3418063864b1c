/*
 * Plain holder for a driver's name, email and phone number.
 */
package app.menu.menutablet.models;

public class DriverInfo {
    public String name;
    public String email;
    public String phone;
}
