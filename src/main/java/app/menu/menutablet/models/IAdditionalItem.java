/*
 * Common view of a line attached to an order item, such as a price level, a modifier or a comment.
 */
package app.menu.menutablet.models;

public interface IAdditionalItem {
    String getId();

    String getName();

    String getPriceRounded(Venue venue);

    int getPrice();

    boolean isRefunded();

    void setRefunded(boolean isRefunded);

    boolean isDiscount();

    boolean isItem();

}
