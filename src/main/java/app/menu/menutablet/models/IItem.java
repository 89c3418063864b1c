/*
 * Order line with a quantity, a refund flag, a venue-formatted total and the additional lines
 * shown beneath it.
 */
package app.menu.menutablet.models;

import java.util.List;

public interface IItem {
    String getId();

    String getName();

    String getTotalRounded(Venue venue);

    int getQuantity();

    void setQuantity(int quantity);

    List<IAdditionalItem> getAdditionalItems();

    boolean isRefunded();

    void setRefunded(boolean refunded);

}
