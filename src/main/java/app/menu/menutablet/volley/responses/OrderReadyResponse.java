/*
 * Reply to a ready request whose payload is itself an OrderReadyResponse; the order lives in
 * data.order.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Order;

/**
 * The type Order ready response.
 */
public class OrderReadyResponse extends MenuResponse<OrderReadyResponse> {
    /**
     * Filled on the nested payload instance; getOrder reads it from data, not from this object.
     */
    private Order order;

    public Order getOrder() {
        return data.order;
    }

    @Override
    public String toString() {
        return getOrder().toString();
    }
}
