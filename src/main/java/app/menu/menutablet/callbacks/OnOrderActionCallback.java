/*
 * Listener for two order actions, each identified by an integer order id.
 */
package app.menu.menutablet.callbacks;

public interface OnOrderActionCallback {

    void onOrderReady (int orderId);

    void onOrderSelected (int orderId);

}
