/*
 * Buckets an order into the active, on-hold or past list.
 */
package app.menu.menutablet.models;

public enum ListStatus {
    ACTIVE,
    ON_HOLD,
    PAST
}
