/*
 * Gson-mapped menu category that can be switched off through the Disableable contract: it carries
 * its subcategories, a visibility flag, a disable state and a temporary-disable end date. Name
 * lookups prefer the translated name, and getTitle reuses that lookup.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Category implements Disableable {
    private String id;
    private String name;
    private List<Subcategory> subcategories;
    @SerializedName("is_visible")
    private boolean isVisible;

    private DisableableItemState state;
    @SerializedName("temporary_disabled_until")
    private Date temporaryDisableUntil;

    private Translation translations;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to the raw name when there is no translation or its name is null or empty; e.g. a
     * translation name of "" yields the raw name.
     */
    public String getName() {
        if (translations != null && !TextUtils.isEmpty(translations.getName()))
            return translations.getName();
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DisableableItemState getState() {
        return state;
    }

    public void setState(DisableableItemState state) {
        this.state = state;
    }

    public String getTitle() {
        return getName();
    }

    public Date getUntilDisableDate() {
        return temporaryDisableUntil;
    }

    /**
     * Categories carry no image, so the Disableable URL is an empty string.
     */
    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public DisableableItemType getItemType() {
        return DisableableItemType.CATEGORY;
    }

    public List<Subcategory> getSubcategories() {
        return subcategories;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Removes hidden subcategories in place, so later getSubcategories calls see only visible
     * ones; subcategories must be non-null and modifiable.
     */
    public void filterVisibleSubcategories() {
        subcategories.removeIf(subcategory -> !subcategory.isVisible());
    }
}
