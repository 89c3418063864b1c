/*
 * Order line item that also serves as an additional line of another item, read from JSON with
 * modifiers, an optional combo group and a price level. Its displayed total is the price level
 * plus the unrefunded modifiers, multiplied by the quantity. getAdditionalItems flattens the price
 * level, the modifiers and the comment into one list for display. getCopyForRefund builds a copy
 * with fresh modifier copies, so modifier refund flags set on the copy leave the original's
 * untouched.
 */
package app.menu.menutablet.models;

import app.menu.menutablet.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Item implements IItem, IAdditionalItem {
    public String id;
    /**
     * The string -1 marks an item not yet tied to an order line; getId then falls back to id.
     */
    public String orderItemId = "-1";

    private String name;
    private int price;

    public String totalRounded;
    public int total;

    public List<Modifier> modifiers;
    @SerializedName("combo_group")
    public ComboGroup comboGroup;

    public PriceLevel priceLevel;

    private int quantity;
    public String comment;

    private boolean isRefunded = false;
    private boolean isDiscount = false;

    /**
     * Needs non-null priceLevel and modifiers. The combo group is shared by reference, while each
     * modifier is copied through getCopy.
     */
    public Item getCopyForRefund() {
        Item copy = new Item();
        copy.id = id;
        copy.orderItemId = orderItemId;
        copy.name = name;
        copy.quantity = quantity;
        copy.total = total;
        copy.totalRounded = totalRounded;
        copy.isRefunded = isRefunded;
        copy.priceLevel = priceLevel.getCopy();
        copy.modifiers = new ArrayList<>();
        for (int i = 0; i < modifiers.size(); i++) copy.modifiers.add(modifiers.get(i).getCopy());
        copy.comboGroup = comboGroup;
        return copy;
    }

    @Override
    public String getId() {
        return orderItemId.equals("-1") ? id : orderItemId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getPrice() {
        // The price level's price overrides the item's own price whenever a price level is
        // present.
        return this.priceLevel != null ? this.priceLevel.getPrice() : this.price;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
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
    public String getTotalRounded(Venue venue) {
        return Utils.getFormattedLocalizedNoCurrency(calculateTotalPrice(), venue.country.currencySettings);
    }
    
    @Override
    public String getPriceRounded(Venue venue) {
        return Utils.getFormattedLocalizedNoCurrency(calculateTotalPrice(), venue.country.currencySettings);
    }

    /**
     * Example: a price level of 500, one unrefunded modifier of 100, one refunded modifier of 50
     * and a quantity of 2 give (500 + 100) * 2 = 1200. Both rounded getters format this same
     * value, so getPriceRounded also includes the quantity and the modifiers. Unlike getPrice,
     * this needs priceLevel and modifiers to be non-null.
     */
    private int calculateTotalPrice() {
        int totalPrice = this.priceLevel.getPrice();
        for (Modifier mod : this.modifiers) {
            totalPrice += !mod.isRefunded() ? mod.getPrice() : 0;
        }
        return totalPrice * this.quantity;
    }

    @Override
    public boolean isItem() {
        // True when the item belongs to a combo group.
        return !(comboGroup == null);
    }

    @Override
    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    @Override
    public List<IAdditionalItem> getAdditionalItems() {
        List<IAdditionalItem> additionalItems = new ArrayList<>();
        if (this.priceLevel != null && this.priceLevel.getName() != null && !this.priceLevel.getName().isEmpty())
            additionalItems.add(this.priceLevel);
        if (this.modifiers != null)
            additionalItems.addAll(this.modifiers);
        if (this.comment != null && !this.comment.isEmpty()) additionalItems.add(
                new IAdditionalItem() {
                    @Override
                    public String getId() {
                        return "-1";
                    }

                    @Override
                    public String getName() {
                        return String.format("\"%s\"", Item.this.comment);
                    }

                    @Override
                    public String getPriceRounded(Venue venue) {
                        return null;
                    }

                    @Override
                    public int getPrice() {
                        return -1;
                    }

                    @Override
                    public boolean isRefunded() {
                        return false;
                    }

                    @Override
                    public void setRefunded(boolean refunded) {

                    }

                    @Override
                    public boolean isDiscount() {
                        return false;
                    }

                    @Override
                    public boolean isItem() {
                        return false;
                    }
                });

        return additionalItems;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on id, price level id, modifier refund states, comment and refund flag. Two items
        // without a comment have the same comment.
        boolean isSame = false;
        if (obj instanceof Item) {
            Item itemToCompare = (Item) obj;
            isSame = id.equals(itemToCompare.id)
                    && hasSamePriceLevels(itemToCompare)
                    && hasSameModifiers(itemToCompare)
                    && hasSameComments(itemToCompare)
                    && isRefunded() == itemToCompare.isRefunded();
        }

        return isSame;
    }

    private boolean hasSameComments(Item itemToCompare) {
        return comment == null ? itemToCompare.comment == null : comment.equals(itemToCompare.comment);
    }

    private boolean hasSamePriceLevels(Item itemToCompare) {
        // False when the other item has no price level; this item's own price level must be
        // non-null.
        return itemToCompare.priceLevel != null && priceLevel.id.equals(itemToCompare.priceLevel.id);
    }

    private boolean hasSameModifiers(Item itemToCompare) {
        boolean isSame = true;
        final List<Modifier> modifiersToCompare = itemToCompare.modifiers;
        // Modifiers are compared position by position, so equal-size lists with different ids at a
        // position still count as the same. For example, ids [a, b] and [c, b] match as long as b
        // has the same refund flag in both.
        if (modifiers.size() != modifiersToCompare.size()) return false;
        for (int i = 0; i < modifiers.size(); i++) {
            final Modifier mod = modifiers.get(i);
            final Modifier modToCompare = modifiersToCompare.get(i);
            // only a matching modifier whose refund state differs makes the lists differ
            if (mod.orderItemModifierId.equals(modToCompare.orderItemModifierId)
                    && mod.isRefunded() != modToCompare.isRefunded()) {
                isSame = false;
                break;
            }
        }
        return isSame;
    }
}
