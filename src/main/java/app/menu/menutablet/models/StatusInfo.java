/*
 * Bundles display text with background and icon values, both kept as ints.
 */
package app.menu.menutablet.models;

public class StatusInfo {
    public String text;

    public int background;

    public int icon;
}
