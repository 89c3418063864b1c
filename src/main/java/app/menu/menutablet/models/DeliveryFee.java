/*
 * Gson-mapped fee holding a float amount; an absent amount reads as 0.
 */
package app.menu.menutablet.models;

public class DeliveryFee {

    private float amount;

    public float getAmount() {
        return amount;
    }
}
