/*
 * Holds a single integer status value.
 */
package app.menu.menutablet.models;

public class ResultBuzzKisosk {
    public int status;
}
