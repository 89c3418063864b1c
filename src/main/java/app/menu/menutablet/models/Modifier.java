/*
 * Modifier attached to an item and read from JSON. It serves both as an additional line under an
 * order item and as a menu entry that can be hidden or temporarily disabled until a date. Refund
 * state is tracked per modifier, and Item compares modifiers by their order-item modifier id and
 * refund flag.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import app.menu.menutablet.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Modifier implements IAdditionalItem, Disableable {
    public String id;
    public String name;
    public int price;
    public String priceRounded;

    public boolean isRefunded = false;
    @SerializedName("order_item_modifier_id")
    public String orderItemModifierId = "-1";

    private Images image;

    @SerializedName("is_visible")
    private boolean isVisible;

    @SerializedName("temporary_disabled_until")
    private Date temporaryDisableUntil;

    private DisableableItemState state;
    private Translation translations;

    /**
     * Translations are shared by reference. A missing image becomes a new empty Images on the
     * copy, because getImages never returns null.
     */
    public Modifier getCopy() {
        Modifier copy = new Modifier();
        copy.id = id;
        copy.name = name;
        copy.price = price;
        copy.priceRounded = priceRounded;
        copy.isRefunded = isRefunded;
        copy.orderItemModifierId = orderItemModifierId;
        copy.isVisible = isVisible;
        copy.translations = translations;
        copy.image = getImages();
        copy.temporaryDisableUntil = getTemporaryDisableUntil();
        return copy;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public boolean isRefunded() {
        return isRefunded;
    }

    @Override
    public void setRefunded(boolean refunded) {
        isRefunded = refunded;
    }

    @Override
    public String getPriceRounded(Venue venue) {
        // Formats only this modifier's own price, without any quantity.
        return Utils.getFormattedLocalizedNoCurrency(price, venue.country.currencySettings);
    }

    @Override
    public boolean isDiscount() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches when the other modifier's order-item modifier id equals either this modifier's
        // order-item modifier id or its plain id. This modifier's order-item modifier id must be
        // non-null.
        return obj instanceof Modifier && (orderItemModifierId.equals(((Modifier) obj).orderItemModifierId) || id.equals(((Modifier) obj).orderItemModifierId));
    }

    @Override
    public int hashCode() {
        // equals matches on either of two ids, so no single field's hash agrees with it.
        return 0;
    }

    public Images getImages() {
        // Returns an empty Images instead of null, so getUrl can read a thumbnail without a null
        // check.
        return this.image == null ? new Images() : this.image;
    }

    @Override
    public boolean isItem() {
        return false;
    }

    public Date getTemporaryDisableUntil() {
        return temporaryDisableUntil;
    }

    @Override
    public DisableableItemState getState() {
        return state;
    }

    @Override
    public void setState(DisableableItemState state) {
        this.state = state;
    }

    @Override
    public String getTitle() {
        // A non-empty translated name takes precedence over the raw name.
        return translations != null && !TextUtils.isEmpty(translations.getName()) ? translations.getName() : getName();
    }

    @Override
    public Date getUntilDisableDate() {
        return temporaryDisableUntil;
    }

    @Override
    public String getUrl() {
        return this.getImages().getThumbnailSmall();
    }

    @Override
    public DisableableItemType getItemType() {
        return DisableableItemType.MODIFIER;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
