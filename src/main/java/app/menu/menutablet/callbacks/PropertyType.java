/*
 * Maps each constant to a string key; title is public and also readable through getTitle.
 */
package app.menu.menutablet.callbacks;

public enum PropertyType {

    PICKUP_TYPE ("pickup_time"),
    UNKNOWN ("unknown");

    public String title;

    PropertyType (String type) {
        this.title = type;
    }

    public String getTitle () {
        return title;
    }

}
