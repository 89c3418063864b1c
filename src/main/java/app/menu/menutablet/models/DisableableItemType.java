/*
 * Kinds of disableable entries, each tied to a path-style name string.
 */
package app.menu.menutablet.models;

public enum DisableableItemType {
    CATEGORY("categories"),
    SUBCATEGORY("subcategories"),
    MODIFIER("modifiers"),
    COMBO_MEAL("combo-meals"),
    MENU_ITEM("menu-items");

    private final String name;

    public String getName() {
        return name;
    }

    DisableableItemType(String name) {
        this.name = name;
    }

    /**
     * Linear, case-sensitive search over the name strings; e.g. "combo-meals" gives COMBO_MEAL,
     * while an unknown or null name returns null.
     */
    public static DisableableItemType getByName(String name) {
        for (DisableableItemType type : DisableableItemType.values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }

        return null;
    }

}
