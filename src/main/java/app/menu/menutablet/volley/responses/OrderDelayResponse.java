/*
 * Reply to a delay request whose payload is itself an OrderDelayResponse; the order lives in
 * data.order.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Order;

/**
 * The type Order delay response.
 */
public class OrderDelayResponse extends MenuResponse<OrderDelayResponse> {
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
