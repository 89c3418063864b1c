/*
 * Gson-mapped combo group: a group typed MAIN or SIDE through type_id, holding its combo items,
 * with a name that prefers the translation.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComboGroup {
    public int id;
    private String name;
    private Translation translations;

    @SuppressWarnings("unused")
    @SerializedName("type_id")
    public ComboGroupType type;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("combo_items")
    private List<ComboItem> comboItems;

    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ComboItem> comboItems) {
        this.comboItems = comboItems;
    }

    /**
     * Returns the translated name unless the translation is absent or its name empty, then the raw
     * name, which may itself be null.
     */
    public String getName() {
        if (translations != null && !TextUtils.isEmpty(translations.getName()))
            return translations.getName();
        return name;
    }
}
