/*
 * Maps each menu entity kind to its string parameter and offers a reverse lookup by that string.
 */
package app.menu.menutablet.models;

public enum StateChangeType {
    MODIFIERS("modifiers"), COMBOS("combo-meals"), MENU_ITEMS("menu-items"),
    CATEGORY("categories"), SUBCATEGORY("subcategories");

    private String param;

    StateChangeType(String param) {
        this.param = param;
    }

    /**
     * Scans the values in order and returns null when no parameter matches. A null argument also
     * gives null, because equals(null) is false.
     */
    public static StateChangeType getByName(String param) {
        for (StateChangeType type : values()) {
            if (type.param.equals(param)) {
                return type;
            }
        }

        return null;
    }
}
