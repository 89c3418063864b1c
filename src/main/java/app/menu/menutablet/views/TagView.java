package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A small status pill. Its shape and colour come from the drawable set as background.
 */
public class TagView extends MenuTextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the background.
     */
    public void setTagBackground(Drawable background) {
        setBackground(background);
    }
}
