/*
 * Display contract for an order in list rows and detail screens. It covers titles, type labels and
 * icons, tag text and backgrounds, times, colour resource ids, the ready-button state, the list
 * bucket and the items. Methods that take a Context use it to resolve drawables.
 */
package app.menu.menutablet.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

public interface OrderInterface {

    String getOrderTitle(boolean shouldShowName);

    Integer getOrderTypeIconColorListItem();

    String getOrderDetailsBottomDescription();

    String getOrderListItemOrderType();

    String getOrderComment();

    /**
     * The integration type lets an implementation vary the row description by integration;
     * ManualOrder ignores it.
     */
    String getOrderListItemDescription(Integration.Type integration);

    Drawable getOrderTypeIcon(Context context);

    String getOrderListExternalChannelIcon();

    String getOrderListItemTime(boolean hasDeliveryIntegration);

    String getOrderDetailsTagText(Integration.Type integration);

    Integer getOrderDetailsOrderIconColor();

    Drawable getTagBackground(Context context);

    Integer getOrderListItemAsapIconTintColor();

    boolean isOrderASAP();

    boolean isItemReadyButtonVisible();

    boolean isItemReadyButtonClickable();

    ListStatus getListStatus();

    List<IItem> getItems();

    String getOrderDetailsPickupText();

    String getOrderDetailsPlacedAt();

    String getOrderDetailsOrderType();

    Integer getOrderPickUpTimeColor();

    String getOrderListItemTagText();

    Drawable getOrderListItemTagBackground(Context context);

    Drawable getOrderListItemBackground(Context context);
}
