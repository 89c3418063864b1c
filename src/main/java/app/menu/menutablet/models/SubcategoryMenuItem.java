/*
 * Models a menu item listed under a subcategory as a Disableable entry. Its title comes from a
 * non-empty translation before the raw name. Its URL is the small thumbnail of an image that
 * defaults to an empty Images object.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SubcategoryMenuItem implements Disableable {
    private String id;

    private String name;

    private Translation translations;

    private Images image;

    private DisableableItemState state;

    @SerializedName("temporary_disabled_until")
    private Date temporaryDisableUntil;

    @SerializedName("is_visible")
    private boolean isVisible;

    /**
     * Returns the translated name only when translations exists and its name is neither null nor
     * empty; otherwise it returns name, which may itself be null.
     */
    public String getName() {
        if (translations != null && !TextUtils.isEmpty(translations.getName())) {
            return translations.getName();
        }

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns a new empty Images when none is set, so getUrl never dereferences null.
     */
    public Images getImage() {
        return image == null ? new Images() : image;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    @Override
    public DisableableItemState getState() {
        return state;
    }

    @Override
    public void setState(DisableableItemState state) {
        this.state = state;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public Date getUntilDisableDate() {
        return temporaryDisableUntil;
    }

    @Override
    public String getUrl() {
        return getImage().getThumbnailSmall();
    }

    /**
     * Reports MENU_ITEM, so under the Disableable contract it is typed as a menu item rather than
     * a subcategory.
     */
    @Override
    public DisableableItemType getItemType() {
        return DisableableItemType.MENU_ITEM;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
