/*
 * Sets up app-wide services at process start: string resources first, then Firebase with
 * Crashlytics collection taken from a boolean resource. It also supplies the application context
 * to fragments through BaseFragment.MenuContextListener and passes locale changes on to the string
 * manager.
 */
package app.menu.menutablet;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.menu.menutablet.fragments.BaseFragment;
import app.menu.menutablet.resources.StringResourceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MenuTabApplication extends Application implements BaseFragment.MenuContextListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before Firebase setup, ahead of any later StringResourceManager.get() call such as
        // the one in onConfigurationChanged.
        StringResourceManager.init(this);

        FirebaseApp.initializeApp(this);
        // The collection flag comes from resources, so each resource variant can switch crash
        // reporting on or off.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(getResources().getBoolean(R.bool.crashlytics_collection_enabled));
    }

    @Override
    public Context getMenuApplicationContext() {
        return getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes only the configuration's primary locale to the string manager.
        StringResourceManager.get().onLocaleChanged(newConfig.locale);
    }
}
