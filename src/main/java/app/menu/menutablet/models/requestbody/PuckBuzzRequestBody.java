/*
 * Holds public, mutable fields shaped like a JSON-RPC request: a version string, a request id, a
 * method name and a PuckBuzzParams payload. Each field is serialized under its own name.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.models.PuckBuzzParams;
import app.menu.menutablet.volley.requests.BaseResource;

public class PuckBuzzRequestBody extends BaseResource {

    public String jsonrpc;
    public int id;
    public String method;
    public PuckBuzzParams params;

    public PuckBuzzRequestBody(String jsonrpc, int id, String method, PuckBuzzParams params) {
        this.jsonrpc = jsonrpc;
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
