/*
 * Lists the three product tabs, each paired with a tab-bar name key.
 */
package app.menu.menutablet.models;

public enum TabType {
    MENU("menu_tab_bar"), COMBOS("combos_tab_bar"), MODIFIERS("modifiers_tab_bar");

    public String nameKey;

    TabType(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getNameKey() {
        return nameKey;
    }
}
