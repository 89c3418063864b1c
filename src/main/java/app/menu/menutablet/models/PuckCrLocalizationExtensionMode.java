/*
 * Enumerates puck modes, each with an explicit integer id. SWITCH_OFF has id 4, which differs from
 * its ordinal 3.
 */
package app.menu.menutablet.models;

public enum PuckCrLocalizationExtensionMode {
    NONE(0), SELF_SERVICE(1), TABLE_SERVICE(2), SWITCH_OFF(4);

    public int id;

    PuckCrLocalizationExtensionMode(int id) {
        this.id = id;
    }
}
