/*
 * Body row holder that adds an enable/disable toggle button to the image row of
 * DisableableImageVH. Binding stores the item, sets title and image, then runs handleItemState
 * down the class chain: the base shows or hides the disabled text, the image parent sets the icon
 * alpha, and this class styles the button. The click listener reads the stored item at the moment
 * of the tap.
 */
package app.menu.menutablet.adapters.view_holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemState;
import app.menu.menutablet.views.MenuButton;

public class DisableableBodyVH extends DisableableImageVH {

    private final MenuButton buttonDisable;

    public DisableableBodyVH(View itemView) {
        super(itemView);
        buttonDisable = itemView.findViewById(R.id.button_enable_disable);
    }

    @Override
    public void bind(Disableable item) {
        super.bind(item);
        // Only ENABLED_STATE counts as enabled; every other state is passed as false and told
        // apart later by reading the stored item's state.
        handleItemState(item.getState() == DisableableItemState.ENABLED_STATE, itemView.getContext());
    }

    @Override
    protected void handleItemState(boolean isEnabled, Context context) {
        super.handleItemState(isEnabled, context);
        handleButtonUI(itemView.getContext(), isEnabled);
    }

    /**
     * isEnabled is true only for ENABLED_STATE, so the other branches read the stored item's
     * state. The button is shown first, since a recycled row may have hidden it for a previous
     * item, and DISABLED_BY_POS hides it.
     */
    private void handleButtonUI(Context context, boolean isEnabled) {
        buttonDisable.setVisibility(View.VISIBLE);
        if (isEnabled) {
            buttonDisable.setText(getString("disable"));
            buttonDisable.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_background));
            buttonDisable.setTextColor(ContextCompat.getColor(context, R.color.buttonDefault));
        } else if (disableable.getState() == DisableableItemState.DISABLED_STATE) {
            buttonDisable.setText(getString("enable"));
            buttonDisable.setBackground(ContextCompat.getDrawable(context, R.drawable.button_enable_background));
            buttonDisable.setTextColor(ContextCompat.getColor(context, R.color.accentDefault));
        } else if (disableable.getState() == DisableableItemState.DISABLED_BY_POS_STATE) {
            buttonDisable.setVisibility(View.GONE);
        }
    }

    public void setOnButtonClickListener(OnDisableableClickListener listener) {
        // disableable is read when the tap happens, so a listener set once reports whichever item
        // the recycled row holds at that moment, not the item bound when it was set.
        buttonDisable.setOnClickListener(v -> listener.onClick(disableable));
    }

}
