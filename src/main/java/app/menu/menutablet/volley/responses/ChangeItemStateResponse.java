/*
 * Parses the reply to an item-state change, whose payload may hold a category, combo meal, menu
 * item, modifier or subcategory. getItem returns whichever came back as a plain Object.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Category;
import app.menu.menutablet.models.ComboMeal;
import app.menu.menutablet.models.Modifier;
import app.menu.menutablet.models.Subcategory;
import app.menu.menutablet.models.SubcategoryMenuItem;

import com.google.gson.annotations.SerializedName;

public class ChangeItemStateResponse extends MenuResponse<ChangeItemStateResponse.ItemStateData> {
	/**
	 * The type Item state data.
	 */
	public static class ItemStateData extends Data {
		private Category category;
		private ComboMeal combomeal;
		/**
		 * The JSON key is menuitem, not the field name.
		 */
		@SerializedName("menuitem")
		private SubcategoryMenuItem item;
		private Modifier modifier;
		private Subcategory subcategory;

		/**
		 * Gets item.
		 *
		 * @return the item
		 */
		public Object getItem() {
			// Returns the first non-null field in the order category, combo meal, modifier, menu
			// item, subcategory. If both a modifier and a menu item arrive, the modifier wins; if
			// none arrive, the result is null.
			if (category != null) {
				return category;
			}
			if (combomeal != null) {
				return combomeal;
			}
			if (modifier != null) {
				return modifier;
			}
			if (item != null) {
				return item;
			}
			if (subcategory != null) {
				return subcategory;
			}
			return null;
		}
	}
}
