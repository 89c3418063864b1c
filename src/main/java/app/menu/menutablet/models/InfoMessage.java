/*
 * Plain title and body pair of an informational message.
 */
package app.menu.menutablet.models;

public class InfoMessage {
    public String body;
    public String title;
}
