package app.menu.menutablet.callbacks;

import app.menu.menutablet.models.Order;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface OrdersCallback {

    /**
     * The counts of new orders are passed beside the three lists rather than taken from their sizes.
     */
    void onOrdersReceived(ArrayList<Order> activeOrders, ArrayList<Order> onHoldOrders, ArrayList<Order> pastOrders, int newOrders, int newCurbsideOrders, int newManualOrders, int newCancelledOrders);

    void onOrdersError(VolleyError error);


}
