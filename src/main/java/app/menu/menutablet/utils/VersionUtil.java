/*
 * Reports whether the device runs the given Android API level or older.
 */
package app.menu.menutablet.utils;

import android.os.Build;

public class VersionUtil {

    public static boolean isLowerSDKVersion(int version){
        return Build.VERSION.SDK_INT <= version;
    }
}
