/*
 * Single-method callback interface; implementers receive a no-argument onClose notification.
 */
package app.menu.menutablet.listeners;

public interface ModalCloseListener {
    void onClose();
}
