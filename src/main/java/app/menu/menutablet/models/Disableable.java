/*
 * Contract for switchable menu entries: id, state, title, image URL, disable end date, kind.
 */
package app.menu.menutablet.models;

import java.util.Date;

public interface Disableable {
    String getId();

    void setState(DisableableItemState state);

    DisableableItemState getState();

    String getTitle();

    String getUrl();

    Date getUntilDisableDate();

    DisableableItemType getItemType();
}
