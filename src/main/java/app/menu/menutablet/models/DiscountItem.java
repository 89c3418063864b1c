/*
 * Discount line in an order: it carries a subtotal, a discount amount, the combo meals and menu
 * items it applies to, and an optional redemption code. getTotalRounded shows subtotal minus
 * discount, while getAdditionalItems flattens the meals, their items and the discount's own items
 * into display rows, ending with a redemption-code row. Equality uses only id and refund flag.
 */
package app.menu.menutablet.models;

import app.menu.menutablet.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscountItem implements IItem {
    public String id;
    private String name;
    private int quantity;
    public int subtotal;
    public int discount;
    private boolean isRefunded;
    @SerializedName("pos_redemption_code")
    public String posRedemptionCode;

    @SerializedName("combo_meals")
    private List<ComboMeal> comboMeals;
    @SerializedName("order_items")
    private List<Item> items;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Formats subtotal minus discount with the venue's currency settings; e.g. subtotal 1200 and
     * discount 300 give 900 before formatting. Quantity plays no part.
     */
    @Override
    public String getTotalRounded(Venue venue) {
        return Utils.getFormattedLocalizedNoCurrency(subtotal - discount, venue.country.currencySettings);
    }

    /**
     * Rows come in a fixed order: each combo meal followed by its items' rows marked not
     * discounted, then this discount's own items' rows marked discounted, then the redemption-code
     * row. comboMeals and items must be non-null, as both are iterated without checks.
     */
    @Override
    public List<IAdditionalItem> getAdditionalItems() {
        List<IAdditionalItem> additionalItems = new ArrayList<>();

        for (ComboMeal comboMeal : comboMeals) {
            // Mutates the listed ComboMeal itself, so its isDiscount stays true after this call
            // returns.
            comboMeal.setDiscount(true);
            additionalItems.add(comboMeal);
            additionalItems.addAll(getItemAdditionalItems(comboMeal.getItems(), false));
        }
        additionalItems.addAll(getItemAdditionalItems(items, true));

        // The code row is added every time, even without a code; its name is then empty.
        additionalItems.add(new IAdditionalItem() {
            @Override
            public String getId() {
                return "-1";
            }

            @Override
            public String getName() {
                // The name keeps a literal %s placeholder, e.g. code ABC gives "%s: ABC", and is
                // empty when the code is null or empty.
                return posRedemptionCode != null && !posRedemptionCode.isEmpty() ? "%s: ".concat(posRedemptionCode) : "";
            }

            @Override
            public int getPrice() {
                return -1;
            }

            @Override
            public String getPriceRounded(Venue venue) {
                return "";
            }

            @Override
            public boolean isDiscount() {
                return false;
            }

            // Marked as an item row while carrying price -1 and an empty rounded price.
            @Override
            public boolean isItem() {
                return true;
            }

            public boolean isRefunded() {
                return false;
            }

            public void setRefunded(boolean refunded) {
            }
        });

        return additionalItems;
    }

    public List<Item> getMenuItems() {
        return items;
    }

    public void setMenuItems(List<Item> menuItems) {
        this.items = menuItems;
    }

    public List<ComboMeal> getComboMeals() {
        return this.comboMeals;
    }

    public void setComboMeals(List<ComboMeal> comboMeals) {
        this.comboMeals = comboMeals;
    }

    /**
     * Wraps each order item in a row exposing its id, name and live refund flag with price 0 and
     * the given discount flag, followed by its named price level, its modifiers and a quoted
     * comment row. orderItems and each item's modifiers must be non-null.
     */
    private List<IAdditionalItem> getItemAdditionalItems(List<Item> orderItems, final boolean isDiscount) {
        List<IAdditionalItem> additionalItems = new ArrayList<>();

        for (Item item : orderItems) {
            additionalItems.add(new IAdditionalItem() {

                @Override
                public String getId() {
                    return item.getId();
                }

                // Wrapper rows carry no amount of their own: 0 here and null from getPriceRounded.
                @Override
                public int getPrice() {
                    return 0;
                }

                @Override
                public String getName() {
                    return item.getName();
                }

                @Override
                public String getPriceRounded(Venue venue) {
                    return null;
                }

                @Override
                public boolean isRefunded() {
                    return item.isRefunded();
                }

                // Refund state is read from the wrapped item, so setting it on the wrapper has no
                // effect.
                @Override
                public void setRefunded(boolean refunded) {
                }

                @Override
                public boolean isDiscount() {
                    return isDiscount;
                }

                @Override
                public boolean isItem() {
                    return true;
                }
            });

            if (item.priceLevel != null && item.priceLevel.name != null && !item.priceLevel.name.isEmpty()) {
                additionalItems.add(item.priceLevel);
            }

            for (Modifier modifier : item.modifiers) {
                additionalItems.add(modifier);
            }
            // Comment row with id "-1" and price -1, naming the comment in double quotes.
            if (item.comment != null && !item.comment.isEmpty()) {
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

                    @Override
                    public boolean isRefunded() {
                        return false;
                    }

                    @Override
                    public void setRefunded(boolean refunded) {

                    }
                });
            }
        }

        return additionalItems;
    }

    /**
     * Equal when ids and refund flags match; the meals and items lists are not compared. The other
     * item's id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DiscountItem) {
            DiscountItem discountItem = (DiscountItem) obj;
            return discountItem.id.equals(this.id) && discountItem.isRefunded() == this.isRefunded();
        }

        return false;
    }
}
