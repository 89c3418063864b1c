/*
 * Holds a translated name and description, readable only through getters.
 */
package app.menu.menutablet.models;

public class Translation {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
