/*
 * Lists the combo meals, items and discounts that a refund covers, as arrays.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

public class Refund {
    @SerializedName("combo_meals")
    public ComboMeal[] comboMeals;
    public Item[] items;
    public DiscountItem[] discounts;
}
