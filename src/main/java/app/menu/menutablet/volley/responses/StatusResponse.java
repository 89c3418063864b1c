/*
 * Envelope whose payload is the full TabletStatus model; StatusRequest parses its replies into
 * this type.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.TabletStatus;

public class StatusResponse extends MenuResponse<TabletStatus> {
}
