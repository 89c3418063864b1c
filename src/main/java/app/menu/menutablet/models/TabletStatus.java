/*
 * Extends Data with the tablet, venue, brand and printers from a single status payload.
 */
package app.menu.menutablet.models;

import app.menu.menutablet.volley.responses.Data;

public class TabletStatus extends Data {
    public Tablet tablet;
    public Venue venue;
    public Brand brand;

    public Printer[] printers;
}
