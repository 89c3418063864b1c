/*
 * Holder for an external cancellation's source and time, both as strings.
 */
package app.menu.menutablet.models;

public class ExternalCancellation {
    public String source;
    public String time;
}
