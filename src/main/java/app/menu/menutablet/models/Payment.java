package app.menu.menutablet.models;

/**
 * One payment of an order. Method id 19 is cash, meaning not paid yet.
 */
public class Payment {
    private int paymentMethodId;

    public int getPaymentMethodId() {
        return paymentMethodId;
    }
}
