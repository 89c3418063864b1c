package app.menu.menutablet.volley;

import com.android.volley.VolleyError;

/**
 * A single abstract method, so it can be implemented with a lambda.
 */
public interface NetworkErrorListener {

    /**
     * @return true if error handled
     */
    boolean onError(VolleyError error);

}
