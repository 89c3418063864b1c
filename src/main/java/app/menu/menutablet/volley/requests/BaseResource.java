package app.menu.menutablet.volley.requests;

/**
 * Subclasses are serialized with the shared Gson, so their field names are sent in snake_case.
 */
public class BaseResource {
    /**
     * Marker class, represents POJOs (Plain Old Java Object) used as request bodies for serialization to json
     */
}
