/*
 * Parses a modifier-list reply and hands back only the visible modifiers.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Modifier;

import java.util.List;

public class ModifiersResponse extends MenuResponse<ModifiersResponse.ModifierData> {
    /**
     * The type Modifier data.
     */
    public static class ModifierData extends Data {
        private List<Modifier> modifiers;

        /**
         * Gets modifiers.
         *
         * @return the modifiers
         */
        public List<Modifier> getModifiers() {
            // removeIf edits the stored list, so hidden modifiers stay gone on later calls; if the
            // key was absent the field is null and this line throws.
            modifiers.removeIf(modifier -> !modifier.isVisible());
            return modifiers;
        }
    }
}
