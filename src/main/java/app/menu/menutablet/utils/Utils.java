/*
 * Converts between dp and pixels using the screen density. It also formats prices stored in
 * hundredths as text, taking the separators, the symbol side and the spacing from
 * CurrencySettings.
 */
package app.menu.menutablet.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.menu.menutablet.models.Currency;
import app.menu.menutablet.models.CurrencySettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Utils {
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by density over the 160 dpi baseline; at 320 dpi, 10 dp becomes 20 px.
        // convertPixelsToDp divides by the same factor.
        return dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static String getFormattedLocalizedCurrency(float price, Currency currency, CurrencySettings currencySettings) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Only the first character of each separator setting is used, and an empty setting would
        // fail on charAt(0).
        otherSymbols.setDecimalSeparator(currencySettings.decimalSeparator.charAt(0));
        otherSymbols.setGroupingSeparator(currencySettings.thousandsSeparator.charAt(0));
        DecimalFormat formatter = new DecimalFormat("###,###.##",otherSymbols);
        // Forces two decimals, so whole amounts still show them, e.g. 5.00.
        formatter.setMinimumFractionDigits(2);
        // Prices are held in hundredths: 123456 becomes 1234.56, printed as 1,234.56 with a comma
        // grouping and a dot decimal separator.
        String PriceString = formatter.format(price / 100);


        // With symbol € on the right and currencySpace on, this gives "1.234,56 €". On the left it
        // gives "€ 1.234,56 " before trimming.
        PriceString = (currencySettings.symbolPosition.equals("left") ? currency.symbol : "") +
                (currencySettings.symbolPosition.equals("left") && currencySettings.currencySpace ? " " : "") +
                PriceString + (currencySettings.currencySpace ? " " : "") +
                (currencySettings.symbolPosition.equals("right") ? currency.symbol : "");

        // Trim drops the trailing space added when the symbol is on the left or absent.
        return PriceString.trim();
    }

    public static String getFormattedLocalizedNoCurrency(float price, CurrencySettings currencySettings) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(currencySettings.decimalSeparator.charAt(0));
        otherSymbols.setGroupingSeparator(currencySettings.thousandsSeparator.charAt(0));
        DecimalFormat formatter = new DecimalFormat("###,###.##",otherSymbols);
        formatter.setMinimumFractionDigits(2);
        String PriceString = formatter.format(price / 100);

        // Same number formatting without a symbol. Any spaces added here sit at the ends and are
        // removed by trim, so the result is just the number.
        PriceString = (currencySettings.symbolPosition.equals("left") && currencySettings.currencySpace ? " " : "") +
                PriceString + (currencySettings.currencySpace ? " " : "");

        return PriceString.trim();
    }
}
