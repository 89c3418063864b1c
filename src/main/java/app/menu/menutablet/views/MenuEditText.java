/*
 * EditText with tighter letter spacing and a typeface chosen by the textFont attribute, which it
 * reads from the MenuTextView styleable it shares with MenuTextView.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.menu.menutablet.R;
import app.menu.menutablet.utils.TypefaceProvider;

public class MenuEditText extends AppCompatEditText {

    public MenuEditText(Context context) {
        super(context);
        // The code-only constructor skips the attribute, so the inherited typeface stays.
        init(context);
    }

    public MenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuTextView);
        String style = a.getString(R.styleable.MenuTextView_textFont);
        setCustomFont(context, style);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        // A negative spacing of -0.02 em tightens the text slightly.
        setLetterSpacing(-0.02f);
    }

    private void setCustomFont(Context context, @Nullable String fontAttributeValue) {
        // "0" and unknown values both map to regular; a null attribute leaves the typeface
        // unchanged.
        if (fontAttributeValue != null) {
            switch (fontAttributeValue) {
                case "0":
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.REGULAR));
                    break;
                case "1":
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.SEMIBOLD));
                    break;
                case "2":
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.BOLD));
                    break;
                default:
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.REGULAR));
                    break;
            }
        }
    }

}
