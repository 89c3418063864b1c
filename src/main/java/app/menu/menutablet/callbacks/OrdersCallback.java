package app.menu.menutablet.callbacks;

import app.menu.menutablet.models.Order;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface OrdersCallback {

    /**
     * The totals are passed beside the three lists rather than taken from their sizes.
     */
    void onOrdersReceived(ArrayList<Order> pendingOrders, ArrayList<Order> selectedOrders, ArrayList<Order> readyOrders, int pendingOrdersTotal, int selectedOrdersTotal, int readyOrdersTotal, int total);

    void onOrdersError(VolleyError error);


}
