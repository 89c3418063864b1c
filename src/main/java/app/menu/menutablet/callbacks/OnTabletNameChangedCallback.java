/*
 * Single-method notification of a tablet name change, carrying no arguments.
 */
package app.menu.menutablet.callbacks;

public interface OnTabletNameChangedCallback {

    void changedTabletName ();

}
