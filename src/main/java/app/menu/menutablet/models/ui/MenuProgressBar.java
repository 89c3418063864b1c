/*
 * Builds a ProgressBar that recolours itself with the iconIdle colour as soon as it is
 * constructed. Each of the three constructors calls super first, so any drawables set by XML
 * attributes or the style already exist when the tint is applied.
 */
package app.menu.menutablet.models.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;

public class MenuProgressBar extends ProgressBar {

    public MenuProgressBar(Context context) {
        super(context);
        initProgressOverlay();
    }

    public MenuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressOverlay();
    }

    public MenuProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressOverlay();
    }

    /**
     * Tints the indeterminate drawable when there is one, and otherwise the progress drawable,
     * never both. SRC_ATOP keeps the drawable's shape and alpha and replaces its colour.
     */
    private void initProgressOverlay() {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.iconIdle), PorterDuff.Mode.SRC_ATOP);
        } else if (getProgressDrawable() != null) {
            getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.iconIdle), PorterDuff.Mode.SRC_ATOP);
        }
    }

}
