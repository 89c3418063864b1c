/*
 * Result listener receiving a list of orders on success, or an Exception otherwise.
 */
package app.menu.menutablet.callbacks;

import app.menu.menutablet.models.Order;

import java.util.List;

public interface UpdateOrdersCallback {

    void onSuccess(List<Order> orders);

    void onError(Exception e);

}
