/*
 * Wraps a single final int, set once in the constructor and written by Gson under the name delay.
 */
package app.menu.menutablet.models.requestbody;

import app.menu.menutablet.volley.requests.BaseResource;

public class OrderDelayRequestBody extends BaseResource {

    private final int delay;

    public OrderDelayRequestBody(int delay) {
        this.delay = delay;
    }
}
