package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Category;
import app.menu.menutablet.models.Menu;

import java.util.List;

public class CategoryResponse extends MenuResponse<CategoryResponse.CategoryData> {
	/**
	 * The type Category data.
	 */
	public static class CategoryData extends Data {
		private Menu menu;

		/**
		 * Gets categories.
		 *
		 * @return the categories
		 */
		public List<Category> getCategories() {
			// This requires the payload to contain a menu, because categories are taken from it
			// rather than stored here.
			return menu.getCategories();
		}
	}
}
