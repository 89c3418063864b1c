/*
 * Models a menu subcategory as a Disableable entry. getTitle and getUrl supply the Disableable
 * contract from the name and image logic. The displayed name prefers a non-empty translation over
 * the raw name. A missing image is replaced by an empty Images object, so thumbnail lookups do not
 * dereference null.
 */
package app.menu.menutablet.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Subcategory implements Disableable {

    private String id;

    @SerializedName("category_id")
    private String  categoryId;

    private String name;

    private Translation translations;

    private Images image;

    private DisableableItemState state;

    /**
     * Null when the JSON lacks temporary_disabled_until. getUntilDisableDate returns this value as
     * is.
     */
    @SerializedName("temporary_disabled_until")
    private Date temporaryDisableUntil;

    @SerializedName("is_visible")
    private boolean isVisible;

    public String getId() {
        return id; }
    public void setId(String id) { this.id = id; }

    public String getCategoryId() {
        return categoryId; }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId; }

    /**
     * Falls back to name when translations is null or its name is null or empty, since
     * TextUtils.isEmpty treats null and empty alike.
     */
    public String getName() {
        if (translations != null && !TextUtils.isEmpty(translations.getName())) {
            return translations.getName();
        }

        return name;
    }
    public void setName(String name) { this.name = name; }

    /**
     * A new empty Images is created on each call and not stored, so only setImage keeps an image
     * on the object.
     */
    public Images getImage() { return image == null ? new Images() : image; }
    public void setImage(Images image) { this.image = image; }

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
     * Typed as SUBCATEGORY, unlike SubcategoryMenuItem, which reports MENU_ITEM.
     */
    @Override
    public DisableableItemType getItemType() {
        return DisableableItemType.SUBCATEGORY;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
