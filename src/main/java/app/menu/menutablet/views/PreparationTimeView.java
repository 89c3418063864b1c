/*
 * A rounded row with an icon, a title and an arrow that switches between an active and an inactive
 * look. colorView sets both the colours and the flag that isActiveView reports; the flag is false
 * until colorView is first called.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;

public class PreparationTimeView extends LinearLayout {

    private ImageView icon, arrow;
    private MenuTextView title;
    private LinearLayout rootView;
    private boolean isActiveView;

    public PreparationTimeView(Context context) {
        super(context);
        isActiveView = false;
        initViews();
    }

    public PreparationTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isActiveView = false;
        initViews();
    }

    private void initViews() {
        View root = inflate(getContext(), R.layout.view_preparation_time, this);
        rootView = root.findViewById(R.id.item_root);
        icon = root.findViewById(R.id.item_icon);
        arrow = root.findViewById(R.id.item_arrow);
        title = root.findViewById(R.id.item_title);
    }

    /**
     * The active look uses the active shape and the accent colour; the inactive look uses the
     * inactive shape and the button colour.
     */
    public void colorView(boolean isColored) {
        isActiveView = isColored;
        if (isColored) {
            colorItem(R.drawable.shape_rounded_active_preparation_time, R.color.accentDefault);
        } else {
            colorItem(R.drawable.shape_rounded_not_active_preparation_time, R.color.buttonDefault);
        }
    }

    private void colorItem(int background, int color) {
        rootView.setBackground(ContextCompat.getDrawable(getContext(), background));
        title.setTextColor(ContextCompat.getColor(getContext(), color));
        // SRC_ATOP draws the colour only over the icon's and arrow's opaque pixels, so their
        // shapes stay intact.
        icon.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
        arrow.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    /**
     * Reflects only the most recent colorView call; setTitle does not change it.
     */
    public boolean isActiveView() {
        return isActiveView;
    }
}
