/*
 * Envelope whose payload is parsed as the app's Error model, adding nothing to MenuResponse.
 */
package app.menu.menutablet.volley.responses;

public class ErrorResponse extends MenuResponse<app.menu.menutablet.models.Error> {
}
