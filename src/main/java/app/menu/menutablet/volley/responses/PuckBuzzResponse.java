/*
 * Plain reply to the buzz POST, holding an id and a result, without the MenuResponse envelope.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.ResultBuzzKisosk;

public class PuckBuzzResponse {
    public int id;
    public ResultBuzzKisosk result;

}
