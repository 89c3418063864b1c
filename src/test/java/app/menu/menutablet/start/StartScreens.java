package app.menu.menutablet.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.StartActivity;

/** Helpers of the start-area tests: the launcher, the shown start fragment, the login form, the next screen. */
abstract class StartScreens extends AppTestBase {

    /** Starts the app from the launcher intent the package manager hands out, as the home screen does. */
    static StartActivity launch() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        runFor(200);
        return (StartActivity) activity;
    }

    static Fragment shown(StartActivity activity) {
        runFor(100);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the region row with that label, then Continue. */
    static void chooseRegion(StartActivity activity, String label) {
        RecyclerView list = shown(activity).requireView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).trim().equals(label)) list.getChildAt(i).performClick();
        }
        runFor(100);
        shown(activity).requireView().findViewById(R.id.continue_button).performClick();
    }

    /** Types the code into the login form and taps Set up. */
    static void logIn(StartActivity activity, String code) {
        View login = shown(activity).requireView();
        ((EditText) login.findViewById(R.id.editText)).setText(code);
        login.findViewById(R.id.buttonSetUp).performClick();
    }

    /** The next screen the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app started, left in place, or null. */
    static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits for the start screen to hand over to the main screen and opens it. */
    static MainActivity openedMainScreen(StartActivity activity) {
        waitUntil("the main screen", activity::isFinishing);
        Intent main = nextStarted();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
