/*
 * Header row holder for an item that can be disabled, built directly on DisableableItemVH, so it
 * has a title, disabled text and toggle button but no image. Its constructor gives the row full
 * width, wrapped height, the default background and a top margin, as DefaultHeaderVH does. Binding
 * stores the item and sets the title, then handleItemState updates the disabled text in the base
 * class before styling the button here; the button listener reports the item bound at tap time.
 */
package app.menu.menutablet.adapters.view_holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemState;
import app.menu.menutablet.views.MenuButton;

public class DisableableHeaderVH extends DisableableItemVH {

    private final MenuButton buttonDisable;

    public DisableableHeaderVH(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The margin step below relies on the params set just above being
        // RecyclerView.LayoutParams for its cast, so it must stay after setLayoutParams.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.backgroundDefault));
        ((RecyclerView.LayoutParams)itemView.getLayoutParams()).topMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8);

        buttonDisable = itemView.findViewById(R.id.button_enable_disable);
    }

    @Override
    public void bind(Disableable item) {
        super.bind(item);
        // isEnabled is true only for ENABLED_STATE; for example DISABLED_BY_POS_STATE passes
        // false, shows the by-POS text in the base class and then hides the button.
        handleItemState(item.getState() == DisableableItemState.ENABLED_STATE, itemView.getContext());
    }

    @Override
    protected void handleItemState(boolean isEnabled, Context context) {
        super.handleItemState(isEnabled, context);
        handleButtonHeaderUI(itemView.getContext(), isEnabled);
    }

    /**
     * isEnabled is true only for ENABLED_STATE. DISABLED_STATE offers "enable", and
     * DISABLED_BY_POS hides the button because no toggle is offered for it. The button is shown
     * first, since a recycled header may have hidden it for a previous item.
     */
    private void handleButtonHeaderUI(Context context, boolean isEnabled) {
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
        buttonDisable.setOnClickListener(v -> listener.onClick(disableable));
    }

}
