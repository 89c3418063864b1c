/*
 * Drives the start area of the app from the launcher intent through region choice, login and
 * logout, with `backend` from the base class answering over HTTP. Each test picks its path by what
 * it writes to Settings before launch: nothing for a fresh install, a region, a token, or both.
 * Results are read from the fragment in the container, from Settings, from the requests the
 * backend recorded and from the intents the application queued. Alerts come from
 * ShadowAlertDialog, and timed behaviour is reached by idling the main looper.
 */
package app.menu.menutablet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.menu.menutablet.R;
import app.menu.menutablet.Region;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.activities.StartActivity;
import app.menu.menutablet.fragments.login.LoginFragment;
import app.menu.menutablet.fragments.login.RegionsFragment;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.viewmodel.start.RegionsViewModel;
import app.menu.menutablet.viewmodel.start.StartViewModel;

/** Start, region, login and logout (issue 4, jobs J01-J06) from the launcher against the backend stand-in. */
public class StartTest extends StartScreens {
    /** Every address the JVM connects to over HTTP(S): the app's own requests and those of Firebase or Sentry. */
    private static final Set<String> HOSTS = ConcurrentHashMap.newKeySet();

    static {
        // The old default is captured before it is replaced, because calling
        // ProxySelector.getDefault() inside select would return this wrapper and recurse without
        // end.
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the host is kept, so requests to one address on different ports or paths
                // give a single entry; HOSTS is never cleared, so it also holds the hosts of
                // earlier tests of this class in the same JVM.
                HOSTS.add(uri.getHost());
                // Delegating leaves the routing as it was, so recording does not change where
                // connections go.
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    @Test
    public void freshInstallShowsTheRegionListWithShippedTexts() throws Exception {
        // With no region saved, launch lands on the region list; no request is expected, since
        // nothing has asked the backend anything before a region and code exist.
        StartActivity activity = launch();

        assertTrue(shown(activity) instanceof RegionsFragment);
        String screen = texts(activity);
        for (String region : new String[]{"Europe", "United States", "Latin America", "Asia Pacific", "Demo", "Continue"}) {
            assertTrue(screen, screen.contains(region));
        }
        assertFalse(screen, screen.contains(StringResourceManager.UNKNOWN));
        assertFalse(activity.findViewById(R.id.continue_button).isEnabled());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void savedRegionWithoutTokenOpensLoginOverTheRegionList() throws Exception {
        // Settings holds the region as the enum's name(), the same form the region-choice test
        // later expects it to be written in.
        Settings.setRegion(context(), Region.US.name());
        StartActivity activity = launch();

        assertTrue(shown(activity) instanceof LoginFragment);
        assertTrue(texts(activity).contains("Set up"));
        assertEquals(Region.US, TabletService.getInstance(context()).getRegion());
        // Going back from login shows the list again, so login must sit on top of the region
        // fragment rather than replace it.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof RegionsFragment);
    }

    @Test
    public void regionPickerWithASavedRegionEnablesContinue() {
        Settings.setRegion(context(), Region.US.name());
        // The view models are built by hand, without any activity, so only the saved region can
        // make Continue enabled after initData; comparing with Boolean.TRUE also fails while the
        // LiveData value is still null.
        RegionsViewModel regions = new RegionsViewModel(StringResourceManager.get(),
                new StartViewModel(RuntimeEnvironment.getApplication(), TabletService.getInstance(context())));
        regions.initData();
        runFor(100);
        assertEquals(Boolean.TRUE, regions.getContinueButtonEnable().getValue());
    }

    @Test
    public void savedRegionWithTokenOpensTheMainScreen() throws Exception {
        Settings.setRegion(context(), Region.EU.name());
        // With both a region and a token saved, launch should finish the start screen at once and
        // queue MainActivity, which nextStarted consumes.
        Settings.setToken(context(), backend.loginCode());
        StartActivity activity = launch();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void choosingARegionEnablesContinueWhichOpensLogin() throws Exception {
        StartActivity activity = launch();
        // The label "Latin America" must map to Region.LAC; after going back the choice is kept,
        // which is why Continue is still enabled on the list.
        chooseRegion(activity, "Latin America");

        assertTrue(shown(activity) instanceof LoginFragment);
        assertEquals(Region.LAC.name(), Settings.getRegion(context()));
        activity.onBackPressed();
        assertTrue(shown(activity).requireView().findViewById(R.id.continue_button).isEnabled());
    }

    @Test
    public void storedTokenTheRegionAcceptsOpensTheMainScreen() throws Exception {
        // Only a token is saved, so the region list shows first; once Europe is chosen, the token
        // is checked with the status request and, since it is the backend's own code, the main
        // screen opens.
        Settings.setToken(context(), backend.loginCode());
        StartActivity activity = launch();
        chooseRegion(activity, "Europe");

        openedMainScreen(activity);
        assertTrue(backend.requests().contains("GET /api/tablet/status"));
    }

    @Test
    public void storedTokenTheRegionRefusesShowsTheWrongRegionAlert() throws Exception {
        // "13579" is not the backend's login code, so it is refused; the app should report a wrong
        // region, stay on the list and clear the saved region to "".
        Settings.setToken(context(), "13579");
        StartActivity activity = launch();
        chooseRegion(activity, "Europe");

        waitUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Wrong region", alert.getTitle().toString());
        assertTrue(shown(activity) instanceof RegionsFragment);
        assertEquals("", Settings.getRegion(context()));
    }

    @Test
    public void seedCodeLogsInWithTheDownloadedStrings() throws Exception {
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        logIn(activity, backend.loginCode());

        MainActivity main = openedMainScreen(activity);
        assertEquals(backend.loginCode(), Settings.getToken(context()));
        assertEquals("PLS-01", Settings.getPlsName(context()));
        assertTrue(backend.requests().contains("GET /public/i18n/4JSfOdgjmH5xXv_TabletAppProject.json"));
        assertEquals("en-US", StringResourceManager.get().getCurrentLanguage());
        waitUntil("the order list", () -> texts(main).contains("Orders"));
        // The pickup time is read from the backend's live state rather than fixed here, so the
        // check follows the seed: a value of 20 would have to appear as "20 min".
        int pickup = backend.state().getAsJsonObject("venue").get("pickup_time").getAsInt();
        assertTrue(texts(main), texts(main).contains(pickup + " min"));
    }

    /**
     * The qualifiers give the device Austrian German while only a de-DE set is added to the
     * backend, so the app is expected to fall back from de-AT to de-DE once the strings are
     * downloaded at login.
     */
    @Test
    @Config(qualifiers = "de-rAT")
    public void downloadedStringsFollowTheDeviceLanguage() throws Exception {
        JsonObject german = new JsonObject();
        german.addProperty("drawer_orders", "Bestellungen");
        // The set id must match the one in the requested file name, because the backend looks the
        // set up by the path segment before "_TabletAppProject.json".
        backend.state().getAsJsonObject("strings").getAsJsonObject("4JSfOdgjmH5xXv").add("de-DE", german);
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        assertTrue(texts(activity).contains("Set up"));
        logIn(activity, backend.loginCode());

        MainActivity main = openedMainScreen(activity);
        assertEquals("de-DE", StringResourceManager.get().getCurrentLanguage());
        waitUntil("the order list", () -> texts(main).contains("Bestellungen"));
    }

    @Test
    public void emptyCodeShowsTheInlineErrorAndSendsNothing() throws Exception {
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        // The wait before the checks means an empty request list shows nothing was sent, not
        // merely nothing yet.
        logIn(activity, "");
        runFor(300);

        TextInputLayout input = activity.findViewById(R.id.textInputLayout);
        assertEquals("Please enter the set-up code.", String.valueOf(input.getError()));
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void wrongCodeShowsTheInlineError() throws Exception {
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        // A refused code must give an inline field error rather than an alert, leave the token at
        // "" and keep Set up enabled for another try.
        logIn(activity, "13579");

        TextInputLayout input = activity.findViewById(R.id.textInputLayout);
        waitUntil("the error", () -> input.getError() != null);
        assertEquals("This set-up code is not valid.", input.getError().toString());
        assertEquals("", Settings.getToken(context()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.findViewById(R.id.buttonSetUp).isEnabled());
    }

    @Test
    public void errorPageInPlaceOfJsonShowsSomethingWentWrong() throws Exception {
        // Body code 0 makes the backend answer status requests with HTTP 502 and an HTML page, so
        // the app receives a body that is not JSON.
        backend.failRequests("status", 502, 0);
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        logIn(activity, backend.loginCode());

        waitUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something went wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void another401LocksLoginForFiveMinutes() throws Exception {
        backend.failRequests("status", 401, 4011);
        Settings.setRegion(context(), Region.EU.name());
        StartActivity activity = launch();
        logIn(activity, backend.loginCode());

        waitUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something went wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        View button = activity.findViewById(R.id.buttonSetUp);
        assertFalse(button.isEnabled());
        assertEquals("", Settings.getToken(context()));
        // Idling moves the clock and runs what fell due: after 4 minutes Set up is still disabled,
        // after 5 minutes 10 seconds in all it is enabled, so the lock must end between those two
        // times.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
    }

    @Test
    public void refusedTokenOnTheStatusPollLogsOut() throws Exception {
        openMainScreen();
        backend.revokeCode(backend.loginCode());
        // Taking the front of the queue here means the later peek can only find a start that came
        // after it; the 30 idle seconds let the poll fall due and meet the 401 from the revoked
        // code.
        nextStarted();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        // peekStarted does not consume, so the condition can be checked repeatedly until the start
        // screen is queued.
        waitUntil("the start screen", () -> peekStarted() != null && peekStarted().getComponent().getClassName().equals(StartActivity.class.getName()));
        Intent start = nextStarted();
        // NEW_TASK together with CLEAR_TASK makes the start screen replace the whole task, so back
        // cannot lead to the main screen after logout.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        assertEquals("", Settings.getToken(context()));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        // The token is gone but the region is kept, so login shows again above the region list.
        assertTrue(shown(activity) instanceof LoginFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof RegionsFragment);
    }

    @Test
    public void crashReportingStartsWithTheAppAndSendsNothing() throws Exception {
        StartActivity activity = launch();
        chooseRegion(activity, "Europe");
        logIn(activity, backend.loginCode());

        openedMainScreen(activity);
        runFor(3000);
        assertEquals(Set.of("127.0.0.1"), HOSTS);
    }
}
