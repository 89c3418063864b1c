/*
 * TextView that removes font padding, tightens letter spacing and applies a typeface chosen by the
 * textFont attribute.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.menu.menutablet.R;
import app.menu.menutablet.utils.TypefaceProvider;

public class MenuTextView extends AppCompatTextView {

    public MenuTextView(Context context) {
        super(context);
        init();
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads textFont from the MenuTextView styleable and recycles the array right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuTextView);
        String style = a.getString(R.styleable.MenuTextView_textFont);
        setCustomFont(context, style);
        a.recycle();

        init();
    }

    private void init() {
        // Without the extra font padding the text box fits the glyphs more closely, which shifts
        // vertical alignment compared with a plain TextView.
        setIncludeFontPadding(false);
        setLetterSpacing(-0.02f);
    }

    private void setCustomFont(Context context, @Nullable String fontAttributeValue) {
        // A null attribute keeps the inherited typeface; "1" is semibold, "2" bold, and anything
        // else regular.
        if (fontAttributeValue != null) {
            switch (fontAttributeValue) {
                case "1": {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.SEMIBOLD));
                    break;
                }
                case "2": {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.BOLD));
                    break;
                }
                default: {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.REGULAR));
                    break;
                }
            }
        }
    }
}
