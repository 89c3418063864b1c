/*
 * Parses a reply listing a subcategory's menu items and returns only the visible ones.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.SubcategoryMenuItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubcategoryItemsResponse extends MenuResponse<SubcategoryItemsResponse.SubcategoryItemData> {
    public static class SubcategoryItemData extends Data {
        /**
         * Maps the JSON key menu_items onto this field.
         */
        @SerializedName("menu_items")
        private List<SubcategoryMenuItem> menuItems;

        public List<SubcategoryMenuItem> getSubcategoryItems() {
            // Filtering edits the stored list in place, so later calls return the already-filtered
            // list.
            menuItems.removeIf(item -> !item.isVisible());
            return menuItems;
        }
    }
}
