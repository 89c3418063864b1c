/*
 * Listener with two methods, signalling loss and return of connectivity.
 */
package app.menu.menutablet.callbacks;

public interface NoConnectionCallback {

    void onNoConnection ();

    void onConnection ();

}
