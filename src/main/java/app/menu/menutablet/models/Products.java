/*
 * Wraps the menu-item and combo-meal lists from a JSON payload. Either getter returns null when
 * its key is absent.
 */
package app.menu.menutablet.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Products {

    @SerializedName("menu_items")
    private List<Item> menuItems;

    @SerializedName("combo_meals")
    private List<ComboMeal> comboMeals;

    public List<Item> getMenuItems() {
        return menuItems;
    }

    public List<ComboMeal> getComboMeals() {
        return comboMeals;
    }
}
