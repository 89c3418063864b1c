package app.menu.menutablet.models;

import java.util.List;
import java.util.Observable;

/**
 * The venue menu. Gson fills categories; observers are told when a category or subcategory is
 * replaced, with the new item as argument.
 */
public class Menu extends Observable {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Drops hidden categories and the hidden subcategories of the rest. Safe to call repeatedly.
     */
    public void filterVisibleItems() {
        if (categories == null) return;
        categories.removeIf(category -> !category.isVisible());
        for (Category category : categories) {
            if (category.getSubcategories() != null) category.filterVisibleSubcategories();
        }
    }

    /**
     * Replaces the category with the same id.
     */
    public void updateCategories(Category category) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(category.getId())) categories.set(i, category);
        }
        setChanged();
        notifyObservers(category);
    }

    /**
     * Replaces the subcategory with the same id inside the category it names.
     */
    public void updateSubcategories(Subcategory subcategory) {
        for (Category category : categories) {
            List<Subcategory> subcategories = category.getSubcategories();
            if (!category.getId().equals(subcategory.getCategoryId())) continue;
            for (int i = 0; i < subcategories.size(); i++) {
                if (subcategories.get(i).getId().equals(subcategory.getId())) subcategories.set(i, subcategory);
            }
        }
        setChanged();
        notifyObservers(subcategory);
    }
}
