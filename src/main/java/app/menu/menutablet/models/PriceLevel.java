/*
 * Models a named price level as an additional item that is never refunded and reports itself as
 * neither an item nor a discount.
 */
package app.menu.menutablet.models;

import app.menu.menutablet.utils.Utils;

public class PriceLevel implements IAdditionalItem {
    public String id;
    public String name;
    public int price;

    /**
     * Builds a field-by-field copy. The two strings are shared references, but String is
     * immutable, so a change to one copy cannot reach the other.
     */
    public PriceLevel getCopy() {
        PriceLevel priceLevel = new PriceLevel();
        priceLevel.id = id;
        priceLevel.name = name;
        priceLevel.price = price;

        return priceLevel;
    }

    /**
     * Ignores the flag, so isRefunded keeps returning false whatever callers pass.
     */
    @Override
    public void setRefunded(boolean isRefunded) {
    }

    @Override
    public boolean isRefunded() {
        return false;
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

    /**
     * Formats the raw int price without a currency sign, using the venue country's currency
     * settings. Both venue and venue.country must be non-null.
     */
    @Override
    public String getPriceRounded(Venue venue) {
        return Utils.getFormattedLocalizedNoCurrency(price, venue.country.currencySettings);
    }

    @Override
    public boolean isItem() {
        return false;
    }

    @Override
    public boolean isDiscount() {
        return false;
    }
}
