/*
 * Drives SplashActivity from a fresh app through Robolectric and checks the backend requests it
 * makes, what it stores and which screen it opens. setUp resets the app with AppRun.fresh and
 * drops any queued failures. start builds the splash and waits until it either starts an activity
 * or shows a toast. paths turns the recorded requests into "METHOD path" strings, so each test can
 * compare their order. The tests cover a first start, an update flow that throws, a restart from a
 * stored token, and a refused or failed registration.
 */
package com.lannodor.app.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.TextView;

import app.callbacks.AppUpdateListener;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import backend.Backend;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.XtraApp;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;

/** Start-up: SplashActivity from the stored choices to the home screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The fresh app from setUp; tests read and write its preferences.
     */
    XtraApp app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.fresh();
        // Failures queued by one test must not reach the next one's requests.
        Backend.failNext.clear();
    }

    /** Starts the splash from the intent and runs the main looper until it opens a screen or tells the user something. */
    static SplashActivity start(Intent intent) throws InterruptedException {
        // A null intent gives the splash a plain launch; a non-null one replays the intent that
        // some other screen started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Failures end in a toast and no started activity, so waiting only for an activity would
        // time out on them.
        AppRun.await(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return splash;
    }

    static List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Iterates over a copy, so requests still being recorded while the list is read do not
        // disturb the loop.
        for (Map<String, String> r : new ArrayList<>(Backend.requests)) paths.add(r.get("method") + " " + r.get("path"));
        return paths;
    }

    @Test
    public void firstStartRegistersAndOpensHomeWithTheServersLoaded() throws Exception {
        SplashActivity splash = start(null);

        // no Play Store under Robolectric: the update check fails (-9) and start-up goes on
        assertEquals(-1, splash.updateType);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AppRun.await(() -> !SessionState.getInstance().loadingServers);
        // Registration first (uuid, then the POST), then the country list, then each country's
        // servers in order 1, 3, 4.
        assertEquals(List.of("GET /api/users/uuid", "POST /api/users/", "GET /api/servers/countries/",
                "GET /api/servers/countries/1", "GET /api/servers/countries/3", "GET /api/servers/countries/4"), paths());
        // The session's token is also stored, which is what the restart test relies on.
        assertEquals(SessionState.getInstance().token, LocaleUtils.getPreferences(splash).getString("PREFF_ACCESS_TOKEN", null));
        List<Integer> servers = new ArrayList<>();
        for (Country country : AppState.getInstance().countries) servers.add(country.servers.size());
        // One server for country 1, three for country 3 and one for country 4, in the order of
        // AppState's country list.
        assertEquals(List.of(1, 3, 1), servers);
        // The first country and its first server, 11, are selected.
        assertEquals(List.of(1, 11), List.of(Country.selectedCountryId, Country.selectedServerId));

        // Registers Picasso's content provider, which the test runner does not start by itself,
        // before MainActivity loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannodor.app.com.squareup.picasso");
        // Opens MainActivity from the very intent the splash started, so any extras it carries
        // come along.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("\u0622\u0644\u0645\u0627\u0646", ((TextView) main.findViewById(R.id.txt_serverName)).getText().toString());
        // Finishes MainActivity so it does not linger as a started activity.
        main.finish();
    }

    @Test
    public void updateFlowThatFailsToStartGoesOnWithStartUp() throws Exception {
        // get() without setup, so onCreate does not run and the splash makes no update check of
        // its own.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        FakeAppUpdateManager update = new FakeAppUpdateManager(splash);
        // Reports an available update with version code 2, which is what leads the listener into
        // starting the flow.
        update.setUpdateAvailable(2);
        // the update's pending intent was cancelled: starting the flow throws
        splash.appUpdateManager = (AppUpdateManager) Proxy.newProxyInstance(AppUpdateManager.class.getClassLoader(),
                new Class<?>[] {AppUpdateManager.class}, (proxy, method, args) -> {
                    // Every call on this proxy throws, so the listener's attempt to start the
                    // update flow fails.
                    throw new IntentSender.SendIntentException("cancelled");
                });
        // Feeds the fake's update info to the same listener the splash uses.
        update.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(splash));
        AppRun.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Despite the failed flow, the splash still opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restartWithStoredTokenLoadsTheChoicesAndSkipsRegistration() throws Exception {
        shadowOf(start(null)).getNextStartedActivity(); // started activities are kept app-wide
        // Waits for the first start's server loading to end, so none of its requests land after
        // the clear below.
        AppRun.await(() -> !SessionState.getInstance().loadingServers);
        // a new process: the stored token and choices are all that is left
        AppState.instance = null;
        SessionState.instance = null;
        Country.selectedCountryId = -1;
        Country.selectedServerId = -1;
        // Clears the request log so paths() shows only the restart's requests.
        Backend.requests.clear();
        // Per the check at the end, "English", view mode false and floating true come back as
        // English, light and true.
        LocaleUtils.getPreferences(app).edit()
                .putString("PREFF_LANGUAGE", "English").putBoolean("PREFF_APP_VIEW_MODE", false)
                .putBoolean("PREFF_FLOATING_MODE", true).commit();

        // A saved-state bundle makes MainActivity act as if restored by the system. With no
        // session it finishes and hands on an intent that start replays.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        assertTrue(restored.isFinishing());
        SplashActivity splash = start(shadowOf(restored).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With the stored token, the first request is the country list, with no registration
        // before it.
        assertEquals("GET /api/servers/countries/", paths().get(0));
        // The message shows the whole request list if a users call slips in.
        assertFalse(paths().toString(), paths().toString().contains("users"));
        AppState state = AppState.getInstance();
        assertEquals(List.of(Language.English, Theme.light, true), List.of(state.language, state.theme, state.floatingMode));
    }

    @Test
    public void registrationRefusedOrFailedTellsTheUserInTheirLanguage() throws Exception {
        // a device id the backend never issued fails validation (422); the language is Farsi by default
        LocaleUtils.getPreferences(app).edit()
                .putString("PREFF_DEVICE_UID", "unknown-device").commit();
        // The stored device id makes the backend answer 422 to the first request.
        SplashActivity refused = start(null);
        // The first recorded request is the one the backend refused.
        assertEquals("422", Backend.requests.get(0).get("status"));
        assertEquals("\u062b\u0628\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u067e\u0630\u06cc\u0631\u0641\u062a\u0647 \u0646\u0634\u062f",
                ShadowToast.getTextOfLatestToast());
        // A refused registration stops start-up: no screen opens.
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Resets the app and then the toast shadow, so the latest toast below can only come from
        // this second start.
        AppRun.fresh();
        ShadowToast.reset();
        LocaleUtils.getPreferences(app).edit().putString("PREFF_LANGUAGE", "English").commit();
        // Makes the registration POST answer 500 once.
        Backend.failNext.put("POST users/", 500);
        SplashActivity failed = start(null);
        // Start-up stops after the failed POST, so no server list is requested.
        assertEquals(List.of("GET /api/users/uuid", "POST /api/users/"), paths());
        // Index 1 is the POST, after the uuid lookup at index 0.
        assertEquals("500", Backend.requests.get(1).get("status"));
        assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
