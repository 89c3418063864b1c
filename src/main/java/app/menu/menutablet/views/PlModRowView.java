/*
 * Builds one fixed text row for an item, sub-item or modifier line. It formats the name and price
 * and styles the text from the constructor flags; there are no setters to change it later.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.menutablet.R;
import app.menu.menutablet.utils.TypefaceProvider;

public class PlModRowView extends LinearLayout {

    private TextView textViewName;

    public PlModRowView(Context context, String name, String price, boolean isRefunded, boolean isMainItem, boolean isSubItem, boolean isModifierGroup) {
        super(context);

        init(name, price, isRefunded, isMainItem, isSubItem, isModifierGroup);
    }

    private void init(String name, String price, boolean isRefunded, boolean isMainItem, boolean isSubItem, boolean isModifierGroup) {
        inflate(getContext(), R.layout.view_pl_mod_row, this);
        textViewName = findViewById(R.id.textViewName);
        // The pattern is an optional bullet prefix, then the name, then the price in parentheses.
        // Null or empty parts become empty strings, and a main item never shows its price. For
        // example, sub-item "Cheese" priced "1.00" gives the bullet resource, a space and "Cheese
        // (1.00)", while main item "Burger" gives "Burger " with a trailing space.
        textViewName.setText(String.format(
            ((isSubItem ? getResources().getString(R.string.misc_bullet) + " " : "") + "%s %s"),
                name == null || name.isEmpty() ? "" : name,
                (price == null || price.isEmpty() || isMainItem) ? "" : String.format("(%s)", price)));
        if(isMainItem || isSubItem) {
            textViewName.setTypeface(TypefaceProvider.getTypeFace(getContext(), TypefaceProvider.Font.BOLD));
        }
        // Refunded rows keep their text but are struck through and drawn at 20% opacity.
        if (isRefunded) {
            textViewName.setPaintFlags(textViewName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textViewName.setAlpha(0.2f);
        }
        textViewName.setTextColor(getResources().getColor(isSubItem || isModifierGroup ? R.color.buttonDefault : R.color.imageFilterDark));
    }
}
