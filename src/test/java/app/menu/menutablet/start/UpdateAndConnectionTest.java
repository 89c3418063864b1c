/*
 * Checks the screens that replace or interrupt normal work: the forced update, the optional update
 * prompt with its drawer item, and the no-connection screen. Update checks go through the static
 * AppStoreHelper.updateManager, which one test fills with Play Core's FakeAppUpdateManager and the
 * @After method sets back to null after each test, so the fake cannot reach a later test. Store
 * links are checked as the data string of the intent the app starts next.
 */
package app.menu.menutablet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.menu.menutablet.R;
import app.menu.menutablet.Region;
import app.menu.menutablet.activities.ForceUpdateActivity;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.activities.StartActivity;
import app.menu.menutablet.utils.AppStoreHelper;
import app.menu.menutablet.utils.Settings;

/** Forced update, optional update and the no-connection screen (issue 4, jobs J07-J09). */
public class UpdateAndConnectionTest extends StartScreens {
    /**
     * The market URI of this package id, expected as the data of each store-opening intent below.
     */
    private static final String STORE = "market://details?id=app.menu.menutablet";

    @After
    public void askTheStoreAgain() {
        AppStoreHelper.updateManager = null;
    }

    @Test
    public void errorCode1023OpensTheForceUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        // HTTP 400 with body code 1023 on the status answer must send the app to
        // ForceUpdateActivity in place of the main screen.
        backend.failRequests("status", 400, 1023);
        Settings.setRegion(context(), Region.EU.name());
        StartActivity start = launch();
        logIn(start, backend.loginCode());

        // Waits only for some start to be queued; the class-name check then tells which screen it
        // was.
        waitUntil("the update screen", () -> peekStarted() != null);
        Intent update = nextStarted();
        assertEquals(ForceUpdateActivity.class.getName(), update.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        assertTrue(texts(activity).contains("This version of the app can no longer be used. Please update it to go on."));
        activity.findViewById(R.id.buttonUpdate).performClick();
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void availableUpdateShowsThePromptOnceInTwoDaysAndTheDrawerItem() throws Exception {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context());
        // The fake reports an update with version code 99, so the app's check finds one available.
        store.setUpdateAvailable(99);
        AppStoreHelper.updateManager = store;
        Settings.setRegion(context(), Region.EU.name());
        StartActivity start = launch();
        logIn(start, backend.loginCode());
        waitUntil("the main screen", start::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();

        waitUntil("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(prompt).getTitle().toString());
        assertEquals("Skip for now", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        View drawerItem = main.get().findViewById(R.id.menu_update_app);
        assertEquals(View.VISIBLE, drawerItem.getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(STORE, nextStarted().getDataString());

        main.recreate();
        waitUntil("the drawer item", () -> main.get().findViewById(R.id.menu_update_app).getVisibility() == View.VISIBLE);
        // After recreate the drawer item is back, yet the latest alert is still the first one, so
        // the prompt was not shown a second time.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        main.get().findViewById(R.id.menu_update_app).performClick();
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void withoutAStoreThereIsNoUpdate() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        // With updateManager left null, exactly one answer, false, is expected through the
        // callback.
        new AppStoreHelper(context()).checkUpdate(answers::add);

        waitUntil("the answer", () -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
    }

    @Test
    public void noNetworkOnThePollOpensTheNoConnectionScreenWhichTryAgainCloses() throws Exception {
        openMainScreen();
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; nextStarted() first clears the
        // front of the queue so the peek only sees later starts, and 30 idle seconds let the next
        // poll find no network.
        shadowOf(network).setActiveNetworkInfo(null);
        nextStarted();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        waitUntil("the no-connection screen", () -> peekStarted() != null);
        Intent intent = nextStarted();
        assertEquals(NoConnectionActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(NoConnectionActivity.class, intent).setup().get();
        assertTrue(texts(screen).contains("No internet connection"));
        // A connected Wi-Fi network is restored before Try again, so the screen can close with
        // RESULT_OK.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.buttonTryAgain).performClick();

        waitUntil("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Status polls are counted only after the screen closes, so a higher count after another
        // 30 seconds shows polling resumed.
        long polls = backend.requests().stream().filter("GET /api/tablet/status"::equals).count();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitUntil("the next poll", () -> backend.requests().stream().filter("GET /api/tablet/status"::equals).count() > polls);
    }
}
