/*
 * Header row holder for a RecyclerView that shows only a title: it sizes and colours its row in
 * the constructor, caches three child views, and on each bind hides the disabled-until text and
 * the toggle button, so no disable state is ever shown.
 */
package app.menu.menutablet.adapters.view_holder;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.views.MenuButton;
import app.menu.menutablet.views.MenuTextView;

public class DefaultHeaderVH extends RecyclerView.ViewHolder {

    private MenuTextView tvTitle;
    private MenuTextView tvDisableUntil;
    private MenuButton buttonDisable;

    public DefaultHeaderVH(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The top-margin step below casts getLayoutParams to RecyclerView.LayoutParams, which
        // holds because those params were set just above, so that step must stay after
        // setLayoutParams.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.backgroundDefault));
        ((RecyclerView.LayoutParams)itemView.getLayoutParams()).topMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8);

        tvTitle = itemView.findViewById(R.id.item_title);
        tvDisableUntil = itemView.findViewById(R.id.item_disabled_until);
        buttonDisable = itemView.findViewById(R.id.button_enable_disable);
    }

    public void bind(String title) {
        setTitle(title);
        setUntilDisableText();
        handleButton();
    }

    public void setTitle (String title) {
        tvTitle.setText(title);
    }

    public void setUntilDisableText () {
        tvDisableUntil.setVisibility(View.GONE);
    }

    public void handleButton () {
        buttonDisable.setVisibility(View.GONE);
    }

}
