/*
 * Lets order requests with different response types report the order code they were built for.
 */
package app.menu.menutablet.volley.requests;

public interface OrderRequestInterface {
    String getOrderCode();
}
