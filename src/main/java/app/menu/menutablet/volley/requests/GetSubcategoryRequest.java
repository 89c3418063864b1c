/*
 * Builds a GET with no body for the menu items of one subcategory and parses the reply as
 * SubcategoryItemsResponse.
 */
package app.menu.menutablet.volley.requests;

import android.content.Context;

import app.menu.menutablet.volley.Constants;
import app.menu.menutablet.volley.responses.SubcategoryItemsResponse;

import com.android.volley.Response;

/*
 * This class represents object to send GET request for items in specific subcategory
 */
public class GetSubcategoryRequest extends GsonRequest<SubcategoryItemsResponse> {

    public GetSubcategoryRequest(final Context context, final int venueId, final int menuId,
                                 final int categoryId, final int subCategoryId,
                                 Response.Listener<SubcategoryItemsResponse> listener,
                                 Response.ErrorListener errorListener) {
        // Venue 3, menu 5, category 7 and subcategory 9 give
        // "venues/3/menus/5/categories/7/subcategories/9/menu-items".
        super(false, context, Method.GET, String.format(Constants.GET_SUBCATEGORY, venueId, menuId, categoryId, subCategoryId),
                null, SubcategoryItemsResponse.class, listener, errorListener);
    }
}
