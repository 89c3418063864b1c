package app.menu.menutablet.models;

/**
 * Availability state of a menu entity. The API sends the constant names as they are.
 */
public enum DisableableItemState {
    ENABLED_STATE,
    DISABLED_STATE,
    DISABLED_BY_POS_STATE
}
