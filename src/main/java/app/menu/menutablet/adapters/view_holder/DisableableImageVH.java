/*
 * Row holder that adds an icon to DisableableItemVH: bind stores the item, loads its URL into the
 * image view, then applies state, dimming the icon for disabled items that have an image. Clicks
 * anywhere on the row report the currently bound item.
 */
package app.menu.menutablet.adapters.view_holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemState;
import app.menu.menutablet.views.MenuImageView;

public class DisableableImageVH extends DisableableItemVH {

    protected MenuImageView ivImage;

    public DisableableImageVH(View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.item_icon);
    }

    @Override
    public void bind(Disableable item) {
        super.bind(item);
        setImageUrl(item.getUrl());
        handleItemState(item.getState() == DisableableItemState.ENABLED_STATE, itemView.getContext());
    }

    private void handleItemImageState(boolean isEnabled) {
        // Alpha is 0.4 only when the item is disabled and has a non-empty URL, else 1; e.g. a
        // disabled item with a null or empty URL gives 1, since TextUtils.isEmpty treats null as
        // empty.
        ivImage.setAlpha((isEnabled && !TextUtils.isEmpty(disableable.getUrl())) ||
        (!isEnabled && TextUtils.isEmpty(disableable.getUrl())) ||
                (isEnabled && TextUtils.isEmpty(disableable.getUrl())) ? 1f : .4f);
    }

    @Override
    protected void handleItemState(boolean isEnabled, Context context) {
        super.handleItemState(isEnabled, context);
        handleItemImageState(isEnabled);
    }

    public void setOnItemClickListener (OnDisableableClickListener clickListener) {
        itemView.setOnClickListener(v -> clickListener.onClick(disableable));
    }

    private void setImageUrl(String url) {
        ivImage.setImageUrl(url);
    }

}
