/*
 * Holds one navigation drawer entry as mutable state: two strings, an int icon, a Type tag and a
 * selection flag. Each has a plain getter and setter with no checks. Nothing here keeps a single
 * item selected, so the owner of the list must clear any earlier flag itself.
 */
package app.menu.menutablet.models.ui;

public class DrawerMenuItem {

    private String menuItemTitle;
    private String menuItemDescription;
    private int menuItemIcon;
    private boolean isItemSelected;
    private Type type;

    /**
     * The argument order puts type before isItemSelected, the reverse of the field order. Title
     * and description are both Strings, so passing them swapped compiles without error.
     */
    public DrawerMenuItem(String menuItemTitle, String menuItemDescription, int menuItemIcon, Type type, boolean isItemSelected) {
        this.menuItemTitle = menuItemTitle;
        this.menuItemDescription = menuItemDescription;
        this.menuItemIcon = menuItemIcon;
        this.type = type;
        this.isItemSelected = isItemSelected;
    }

    public String getMenuItemTitle() {
        return menuItemTitle;
    }

    public void setMenuItemTitle(String menuItemTitle) {
        this.menuItemTitle = menuItemTitle;
    }

    public String getMenuItemDescription() {
        return menuItemDescription;
    }

    public void setMenuItemDescription(String menuItemDescription) {
        this.menuItemDescription = menuItemDescription;
    }

    public int getMenuItemIcon() {
        return menuItemIcon;
    }

    public void setMenuItemIcon(int menuItemIcon) {
        this.menuItemIcon = menuItemIcon;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isItemSelected() {
        return isItemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        isItemSelected = itemSelected;
    }

    public enum Type {
        ORDERS, ENABLE_ITEMS, DISPATCH
    }
}
