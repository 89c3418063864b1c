package app.menu.menutablet.models;

/**
 * One choice inside a combo group. Its own image may be null; the menu item's image is the
 * fallback.
 */
public class ComboItem {
    private Images image;
    private SubcategoryMenuItem menuItem;

    public Images getImage() {
        return image;
    }

    public SubcategoryMenuItem getMenuItem() {
        return menuItem;
    }
}
