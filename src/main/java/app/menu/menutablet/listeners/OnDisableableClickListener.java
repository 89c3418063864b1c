package app.menu.menutablet.listeners;

import app.menu.menutablet.models.Disableable;

/**
 * Callback interface that hands the clicked Disableable item to its implementer.
 */
public interface OnDisableableClickListener {
    void onClick(Disableable item);
}
