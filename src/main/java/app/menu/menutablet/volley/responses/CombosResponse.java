/*
 * Parses a combo-meal list reply; the list is returned as parsed, with no visibility filtering.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.ComboMeal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CombosResponse extends MenuResponse<CombosResponse.CombosData> {
    /**
     * The type Combos data.
     */
    public static class CombosData extends Data {
        /**
         * Maps the JSON key combo_meals onto this field.
         */
        @SerializedName("combo_meals")
        private List<ComboMeal> combos;

        /**
         * Gets combos.
         *
         * @return the combos
         */
        public List<ComboMeal> getCombos() {
            return combos;
        }
    }
}
