/*
 * Combo meal model that serves as an order line (IItem), as a row in another line's breakdown
 * (IAdditionalItem) and as a switchable menu entry (Disableable). It holds two item lists: items,
 * where a MAIN combo group marks the main dish, and comboItems read from combo_items; totals and
 * the breakdown walk both lists, items first. Display name and image come from fallback chains
 * over the custom name, the main item and the MAIN combo group. Equality compares id, refund flag
 * and items position by position, so items must be set on both meals before equals is called.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import app.menu.menutablet.utils.Utils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComboMeal implements IItem, IAdditionalItem, Disableable {
    public String id;
    private Images image;
    private String name;
    @SerializedName("custom_name")
    private String customName;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("is_visible")
    private boolean isVisible;
    /**
     * Multiplier applied to the summed prices in getTotalRounded.
     */
    private int quantity;

    private boolean isRefunded = false;
    /**
     * Set to true by DiscountItem when the meal is listed inside a discount's breakdown.
     */
    private boolean isDiscount = false;
    @SerializedName("combo_groups")
    private List<ComboGroup> comboGroups;

    private DisableableItemState state;
    @SerializedName("temporary_disabled_until")
    private Date temporaryDisableUntil;

    /**
     * Items of the meal; getMainItemName searches here for the one in a MAIN group, and equals
     * compares this list.
     */
    private List<Item> items;

    /**
     * Entries read from combo_items; priced and listed after items, but not searched for the main
     * name nor compared in equals.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("combo_items")
    private List<Item> comboItems;

    private Translation translations;

    @Override
    public String getId() {
        return id;
    }

    /**
     * Picks the first non-empty of custom name, main item name and translated name; e.g. no custom
     * name and a MAIN item named Burger gives Burger.
     */
    @Override
    public String getName() {
        return !TextUtils.isEmpty(customName) ? customName
                : !TextUtils.isEmpty(getMainItemName()) ? getMainItemName()
                : getTranslatedName();
    }

    private String getTranslatedName() {
        if (translations != null && !TextUtils.isEmpty(translations.getName()))
            return translations.getName();
        return name;
    }

    /**
     * Returns the raw name field, skipping the custom-name, main-item and translation fallbacks
     * that getName applies.
     */
    public String getMealName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the first item whose combo group is MAIN, or an empty string when items
     * is null, empty or has no such item, which makes getName move on to the translated name.
     */
    private String getMainItemName() {
        if (CollectionUtils.isEmpty(items)) return "";

        for (Item item : items) {
            if (item.comboGroup != null && item.comboGroup.type == ComboGroupType.MAIN) {
                return item.getName();
            }
        }
        return "";
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Checks the first combo item of each MAIN group that has items, taking that item's own image
     * or else its menu item's image; a group whose first item has neither is skipped. When nothing
     * is found a new Images is returned, never null.
     */
    public Images getImage() {
        if (!CollectionUtils.isEmpty(comboGroups)) {
            for (ComboGroup comboGroup : comboGroups) {
                if (comboGroup != null && comboGroup.type == ComboGroupType.MAIN && !CollectionUtils.isEmpty(comboGroup.getComboItems())) {
                    ComboItem comboItem = comboGroup.getComboItems().get(0);
                    if (comboItem.getImage() != null) {
                        return comboItem.getImage();
                    } else if (comboItem.getMenuItem() != null && comboItem.getMenuItem().getImage() != null) {
                        return comboItem.getMenuItem().getImage();
                    }
                }
            }
        }
        return new Images();
    }

    void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Package-private; DiscountItem reads it to list this meal's items in its own breakdown.
     */
    List<Item> getItems() {
        return this.items;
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
    public boolean isItem() {
        return false;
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
    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public List<ComboGroup> getComboGroups() {
        return comboGroups;
    }

    public void setComboGroups(List<ComboGroup> comboGroups) {
        this.comboGroups = comboGroups;
    }

    /**
     * As a breakdown row the meal has no price of its own; its cost is derived from its items in
     * getTotalRounded.
     */
    @Override
    public int getPrice() {
        return 0;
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
        return getName();
    }

    @Override
    public Date getUntilDisableDate() {
        return temporaryDisableUntil;
    }

    /**
     * Uses the meal's own image when present, otherwise the one getImage derives, which is never
     * null, so there is always an object to read the thumbnail from.
     */
    @Override
    public String getUrl() {
        return (this.image == null ? getImage() : this.image).getThumbnailSmall();
    }

    @Override
    public DisableableItemType getItemType() {
        return DisableableItemType.COMBO_MEAL;
    }

    @Override
    public String getPriceRounded(Venue venue) {
        return null;
    }

    /**
     * Sums item prices and non-refunded modifier prices over items and comboItems, then multiplies
     * by quantity; e.g. an item at 500 with a 100 modifier plus a combo item at 200, at quantity
     * 2, gives (600 + 200) × 2 = 1600 before formatting with the venue's currency settings.
     */
    public String getTotalRounded(Venue venue) {
        int total = (preparePrice(items) + preparePrice(comboItems)) * quantity;
        return Utils.getFormattedLocalizedNoCurrency(total, venue.country.currencySettings);
    }

    /**
     * Adds each item's price plus its modifiers' prices, counting a refunded modifier as 0; a null
     * or empty list yields 0, while each item's modifiers list must be non-null.
     */
    private int preparePrice(List<Item> items) {
        int price = 0;

        if (!CollectionUtils.isEmpty(items)) {
            for (Item item : items) {
                for (Modifier modifier : item.modifiers) {
                    price += modifier.isRefunded() ? 0 : modifier.getPrice();
                }
                price += item.getPrice();
            }
        }
        return price;
    }

    /**
     * Builds the flat breakdown under the meal: for each entry of items and then of comboItems,
     * the entry itself, its price level when that has a non-empty name, its modifiers, and a
     * quoted comment row when a comment exists.
     */
    @Override
    public List<IAdditionalItem> getAdditionalItems() {
        List<IAdditionalItem> additionalItems = new ArrayList<>();

        if (!CollectionUtils.isEmpty(items)) {
            for (Item item : items) {
                additionalItems.add(item);

                if (item.priceLevel != null && item.priceLevel.name != null && !item.priceLevel.name.isEmpty()) {
                    additionalItems.add(item.priceLevel);
                }

                for (Modifier modifier : item.modifiers) {
                    additionalItems.add(modifier);
                }
                if (item.comment != null && !item.comment.isEmpty()) {
                    // Comment row: id "-1" and price -1 set it apart from real entries, and its
                    // name is the comment in double quotes, e.g. no onions becomes "no onions".
                    additionalItems.add(new IAdditionalItem() {
                        @Override
                        public String getId() {
                            return "-1";
                        }

                        @Override
                        public int getPrice() {
                            return -1;
                        }

                        @Override
                        public String getName() {
                            return String.format("\"%s\"", item.comment);
                        }

                        @Override
                        public String getPriceRounded(Venue venue) {
                            return null;
                        }

                        @Override
                        public boolean isDiscount() {
                            return false;
                        }

                        @Override
                        public boolean isItem() {
                            return false;
                        }

                        public boolean isRefunded() {
                            return false;
                        }

                        public void setRefunded(boolean refunded) {
                        }
                    });
                }
            }
        }

        // Same sequence for comboItems, appended after all rows from items.
        if (!CollectionUtils.isEmpty(comboItems)) {
            for (Item comboItem : comboItems) {
                additionalItems.add(comboItem);

                if (comboItem.priceLevel != null && comboItem.priceLevel.name != null && !comboItem.priceLevel.name.isEmpty()) {
                    additionalItems.add(comboItem.priceLevel);
                }
                // addAll keeps the modifiers in list order, matching the per-modifier loop used
                // for items.
                additionalItems.addAll(comboItem.modifiers);
                if (comboItem.comment != null && !comboItem.comment.isEmpty()) {
                    additionalItems.add(new IAdditionalItem() {
                        @Override
                        public String getId() {
                            return "-1";
                        }

                        @Override
                        public int getPrice() {
                            return -1;
                        }

                        @Override
                        public String getName() {
                            return String.format("\"%s\"", comboItem.comment);
                        }

                        @Override
                        public String getPriceRounded(Venue venue) {
                            return null;
                        }

                        @Override
                        public boolean isDiscount() {
                            return false;
                        }

                        @Override
                        public boolean isItem() {
                            return false;
                        }

                        public boolean isRefunded() {
                            return false;
                        }

                        public void setRefunded(boolean refunded) {
                        }
                    });
                }
            }
        }
        return additionalItems;
    }

    /**
     * Two meals are equal when ids match, refund flags match and hasSameGroupItems agrees; the
     * other meal's id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComboMeal) {
            ComboMeal comboMeal = (ComboMeal) obj;
            return comboMeal.id.equals(this.id) && hasSameGroupItems(comboMeal) && comboMeal.isRefunded() == this.isRefunded();
        }

        return false;
    }

    /**
     * Compares items by size, then element by element with Item.equals in order, so the same items
     * in another order count as different; both items lists must be non-null.
     */
    private boolean hasSameGroupItems(ComboMeal comboMeal) {
        boolean hasSameItems = true;
        List<Item> otherItems = comboMeal.items;
        if (this.items.size() != otherItems.size()) {
            hasSameItems = false;
        } else {
            for (int i = 0; i < comboMeal.items.size(); i++) {
                if (!this.items.get(i).equals(otherItems.get(i))) {
                    hasSameItems = false;
                    break;
                }
            }
        }
        return hasSameItems;
    }
}
