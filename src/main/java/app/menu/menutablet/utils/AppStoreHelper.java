package app.menu.menutablet.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Google Play whether a newer version is published, and opens the app's store listing.
 */
public class AppStoreHelper {
    /** Set only by tests (the library's FakeAppUpdateManager); null asks the store. */
    @VisibleForTesting
    public static AppUpdateManager updateManager;
    private final Context context;

    public AppStoreHelper(Context context) {
        this.context = context;
    }

    /**
     * Calls the listener once on the main thread: true when Play has an update, false when it has
     * none or cannot be asked (no store, no network).
     */
    public void checkUpdate(UpdateAvailableListener listener) {
        (updateManager != null ? updateManager : AppUpdateManagerFactory.create(context)).getAppUpdateInfo()
                .addOnSuccessListener(info -> listener.onUpdateAvailable(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE))
                .addOnFailureListener(e -> listener.onUpdateAvailable(false));
    }

    /**
     * Opens the store app on this package, or the store web page when no store app is installed.
     */
    public void goToStore() {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
