/*
 * Loads the OpenSans regular, semibold and bold font files from the assets fonts folder on demand.
 * It keeps each Typeface in a static map keyed by file name, so repeated requests for the same
 * weight reuse one object.
 */
package app.menu.menutablet.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.WeakHashMap;

public class TypefaceProvider {

    public enum Font
    {
        BOLD,
        SEMIBOLD,
        REGULAR
    }

    private static final String TYPEFACE_FOLDER = "fonts";
    private static String TYPEFACE_EXTENSION = ".ttf";

    private static WeakHashMap<String, Typeface> sTypeFaces = new WeakHashMap<String, Typeface>();

    public static Typeface getTypeFace(Context context, Font font) {
        String fileName = "";
        switch (font){
            case BOLD:
                fileName = "OpenSans-Bold";
                break;
            case SEMIBOLD:
                fileName = "OpenSans-Semibold";
                break;
            case REGULAR:
                fileName = "OpenSans-Regular";
                break;
        }

        // A cache miss builds the asset path, for example fonts/OpenSans-Bold.ttf.
        Typeface typeface = sTypeFaces.get(fileName);
        if (typeface == null) {
            String fontName = TYPEFACE_FOLDER+"/"+fileName+TYPEFACE_EXTENSION;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                sTypeFaces.put(fileName, typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }
}
