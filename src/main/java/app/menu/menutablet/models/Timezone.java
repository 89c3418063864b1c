/*
 * Holds a timezone name and its offset, both kept as strings.
 */
package app.menu.menutablet.models;

public class Timezone {
    public String name;

    public String offset;
}
