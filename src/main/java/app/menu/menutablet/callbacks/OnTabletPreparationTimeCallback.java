/*
 * Single-method listener that receives a Venue after a preparation-time update.
 */
package app.menu.menutablet.callbacks;

import app.menu.menutablet.models.Venue;

public interface OnTabletPreparationTimeCallback {

    void updatedPreparationTime(Venue venue);

}
