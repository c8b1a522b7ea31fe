package com.lannodor.app.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.home.HomeScreen;
import app.model.ConnectionState;
import app.model.Language;
import app.state.AppState;
import app.state.SessionState;
import app.ui.select.PremiumFragment;
import app.util.LocaleUtils;

import backend.Backend;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.XtraApp;
import com.lannodor.app.hellocharts.view.LineChartView;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.PointValue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;

/**
 * The home screen as the app reaches it: the stored choices, SplashActivity's start
 * against the backend replacement, then MainActivity. The tests play the VPN service's part by
 * its broadcasts (vpn_started, vpn_stopped, vpn_stats, vpn_start_err).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> main;
    MainActivity a;

    /** The server the start selects: the first free one of the first country (Germany's only one). */
    static final int SERVER = 11;

    /**
     * Starts the app with the given stored language and theme and opens the home screen. The
     * connecting and disconnecting animations replay for as long as their state lasts, so the
     * choreographer is paused: frames then run only as the clock moves (see until).
     */
    void home(Language language, boolean dark, boolean vpnUp) throws Exception {
        XtraApp app = AppRun.fresh();
        // The choreographer is paused before any activity exists, so the looping animations never
        // run frames on their own.
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannodor.app.com.squareup.picasso");
        // The language and theme are stored before the launcher runs, because the launcher and the
        // home screen read them from storage.
        LocaleUtils.saveLanguage(app, language);
        LocaleUtils.getPreferences(app).edit().putBoolean("PREFF_APP_VIEW_MODE", dark).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        until(splash::isFinishing);
        until(() -> !SessionState.getInstance().loadingServers);
        // The launcher's start is checked but not followed; the test builds MainActivity itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(splash).getNextStartedActivityForResult(); // the same start, as kept for results
        // Set before MainActivity is built, so it opens in the connected state.
        SessionState.getInstance().active = vpnUp; // as the VPN service keeps it
        main = Robolectric.buildActivity(MainActivity.class).setup();
        a = main.get();
    }

    /**
     * Runs the main looper in 10 ms steps of the clock until done: with the choreographer paused,
     * the broadcasts and callbacks queued behind a layout pass wait for the next frame.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 3000 steps of 10 ms, which is 30 s of looper time. The 3 ms real sleep gives the
        // backend replacement's threads time to answer.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(3);
        }
        // Fails here, instead of letting the test go on in an unfinished state.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void state(ConnectionState state) throws InterruptedException {
        until(() -> MainActivity.connectionState == state);
    }

    /** What the service would send. */
    void service(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come in key and value pairs; an odd count throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        a.sendBroadcast(intent);
    }

    /** Whether MainActivity has sent this action since the last clear. */
    boolean sent(String action) {
        // Counts broadcasts from any sender in the app, not only MainActivity.
        return shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The one Lottie view shown: 1 idle, 2 connecting, 3 connected, 4 disconnecting. */
    int shownAnimation() {
        int shown = 0;
        int[] ids = {R.id.loading1, R.id.loading2, R.id.loading3, R.id.loading4};
        for (int i = 0; i < 4; i++)
            if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE) shown = shown * 10 + i + 1;
        return shown;
    }

    int color(int res) {
        return a.getColor(res);
    }

    List<PointValue> downloadPoints() {
        return ((LineChartView) a.findViewById(R.id.line)).getLineChartData().getLines().get(0).getValues();
    }

    /** Taps the connect area and answers the VPN permission request as the user would. */
    void tapAndAnswer(int result) throws Exception {
        a.findViewById(R.id.clickArea).performClick();
        state(ConnectionState.CONNECTING);
        assertEquals(2, shownAnimation());
        // The VPN permission request is the next activity started for a result.
        Intent permission = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(permission, result, null);
    }

    @Test
    public void showsTheHomeScreenInTheStoredLanguageAndTheme() throws Exception {
        home(Language.English, false, false);
        // the idle state's English animation
        assertEquals(ConnectionState.NOTCONNECTED, MainActivity.connectionState);
        assertEquals(1, shownAnimation());
        LottieAnimationView idle = a.findViewById(R.id.loading1);
        until(() -> idle.getComposition() != null);
        // the selected server: flag, name, power bars; the protocol
        assertEquals("Germany", text(R.id.txt_serverName));
        assertEquals(View.GONE, a.findViewById(R.id.loadingProgress).getVisibility());
        until(() -> ((ImageView) a.findViewById(R.id.img_flag)).getDrawable() != null);
        assertEquals(color(R.color.button_color), ((CardView) a.findViewById(R.id.img_power_5)).getCardBackgroundColor().getDefaultColor());
        assertEquals(a.getString(R.string.server_en), text(R.id.serverTitle));
        assertEquals("CISCO", text(R.id.txt_selected_protocol));
        // the traffic box and the chart's idle sample
        assertEquals(a.getString(R.string.download_en), text(R.id.txt_download));
        assertEquals("0", text(R.id.txt_downloadNumber));
        assertEquals(a.getString(R.string.traffic_unit_en), text(R.id.txt_uploadNumberMB));
        assertEquals(1075f, downloadPoints().get(0).getY(), 0);
        // the premium panel and the top bar, light
        assertEquals(a.getString(R.string.get_premium_en), text(R.id.getPremimtxt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fbtn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fbtn_dark).getVisibility());
        assertEquals(R.drawable.ic_menu_2, shadowOf(((ImageView) a.findViewById(R.id.menu)).getDrawable()).getCreatedFromResId());
        assertEquals(color(R.color.white), ((CardView) a.findViewById(R.id.forwardApp)).getCardBackgroundColor().getDefaultColor());
        assertEquals(color(R.color.background_light), ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.rootView).getBackground()).getColor());
    }

    @Test
    public void tappingConnectFetchesTheServerConfigAndConnects() throws Exception {
        home(Language.English, true, false);
        tapAndAnswer(Activity.RESULT_OK);
        // ServerConfigUpdater stored the fetched config on the server
        assertTrue(new ArrayList<>(Backend.requests).stream().anyMatch(r -> r.get("path").equals("/api/servers/" + SERVER + "/config")));
        // Country 1's first server is server 11.
        String fetched = AppState.getInstance().findCountry(1).servers.get(0).config;
        assertTrue(fetched.contains("\"outbounds\""));
        // the v2ray config: a local socks inbound before the server's outbounds
        JsonObject config = JsonParser.parseString(SessionState.getInstance().v2rayConfig).getAsJsonObject();
        // The local socks inbound on port 1080 comes first.
        assertEquals(1080, config.getAsJsonArray("inbounds").get(0).getAsJsonObject().get("port").getAsInt());
        assertEquals("/de1", config.getAsJsonArray("outbounds").get(0).getAsJsonObject()
                .getAsJsonObject("streamSettings").getAsJsonObject("wsSettings").get("path").getAsString());
        assertTrue(sent("start_vpn"));
        assertEquals(ConnectionState.CONNECTING, MainActivity.connectionState);
        service("vpn_started");
        state(ConnectionState.CONNECTED);
        assertEquals(3, shownAnimation());
    }

    @Test
    public void tappingWhenConnectedDisconnects() throws Exception {
        home(Language.English, true, true); // the VPN is up when the home screen opens
        state(ConnectionState.CONNECTED);
        a.findViewById(R.id.clickArea).performClick();
        assertTrue(sent("stop_vpn"));
        service("vpn_stopped");
        state(ConnectionState.DISCONNECTING);
        // Time is taken when DISCONNECTING is reached. The idle state may come no sooner than 1000
        // ms later.
        long stopped = SystemClock.uptimeMillis();
        assertEquals(4, shownAnimation());
        state(ConnectionState.NOTCONNECTED);
        assertTrue(SystemClock.uptimeMillis() - stopped >= 1000);
        assertEquals(1, shownAnimation());
    }

    @Test
    public void vpnStatsFeedTheTrafficBoxAndChartEverySecond() throws Exception {
        home(Language.English, true, true);
        state(ConnectionState.CONNECTED);
        // tx 2500 shows as download 2.5 and rx 1500 as upload 1.5.
        service("vpn_stats", "tx", "2500", "rx", "1500", "txTotal", "9000", "rxTotal", "8000");
        long sent = SystemClock.uptimeMillis();
        until(() -> text(R.id.txt_downloadNumber).equals("2.5")); // at the timer's next tick
        // One timer tick of a second, plus one 10 ms step of until.
        assertTrue(SystemClock.uptimeMillis() - sent <= 1010);
        assertEquals("1.5", text(R.id.txt_uploadNumber));
        int points = downloadPoints().size();
        assertEquals(2.5f, downloadPoints().get(points - 1).getY(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each further second adds one chart point.
        assertEquals(points + 1, downloadPoints().size());
    }

    @Test
    public void trafficUnitsSwitchAboveOneThousand() throws Exception {
        home(Language.English, true, false);
        HomeScreen screen = a.presenter;
        // Values above 1000 switch to the MB unit with one decimal: 1534 gives 1.5 and 2500 gives
        // 2.5.
        screen.statusPanel.updateTraffic(1534, 2500);
        assertEquals("1.5", text(R.id.txt_downloadNumber));
        assertEquals("2.5", text(R.id.txt_uploadNumber));
        assertEquals(a.getString(R.string.traffic_unit_mb_en), text(R.id.txt_downloadNumberMB));
        assertEquals(a.getString(R.string.traffic_unit_mb_en), text(R.id.txt_uploadNumberMB));
        // 1000 is not above the threshold, so it stays "1000" in the small unit.
        screen.statusPanel.updateTraffic(1000, 12);
        assertEquals("1000", text(R.id.txt_downloadNumber));
        assertEquals(a.getString(R.string.traffic_unit_en), text(R.id.txt_downloadNumberMB));
        assertEquals(a.getString(R.string.traffic_unit_en), text(R.id.txt_uploadNumberMB));
    }

    @Test
    public void shareCardAndMenuShareTheAppAndBackTwiceLeaves() throws Exception {
        home(Language.English, true, false);
        a.findViewById(R.id.forwardApp).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // the menu's Share closes the menu and shares the same way
        a.findViewById(R.id.cardMenu).performClick();
        until(() -> a.getSupportFragmentManager().findFragmentByTag("MENU") != null);
        a.getSupportFragmentManager().findFragmentByTag("MENU").requireView().findViewById(R.id.Share).performClick();
        until(() -> a.getSupportFragmentManager().findFragmentByTag("MENU") == null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // back: once shows the hint, twice within 2 s leaves
        a.onBackPressed();
        assertEquals("Press back twice to close application", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // 2100 ms outlasts the 2 s window, so the next press only shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // This press comes right after the previous one, within the window, so the activity
        // finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumButtonsOpenThePremiumDialog() throws Exception {
        home(Language.Farsi, true, false);
        for (int button : new int[] {R.id.fbtn, R.id.fbtn_dark}) {
            a.findViewById(button).performClick();
            until(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PremiumFragment);
            PremiumFragment premium = (PremiumFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
            premium.dismiss();
            // Dismissal removes the fragment only after the looper runs.
            until(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") == null);
            assertFalse(EventBus.getDefault().isRegistered(premium)); // a dismissed dialog leaves the bus
        }
        // Destroying the activity must take it off the bus as well.
        main.destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void refusedPermissionOrFailedTunnelReturnsToNotConnected() throws Exception {
        home(Language.English, true, false);
        tapAndAnswer(Activity.RESULT_CANCELED);
        state(ConnectionState.NOTCONNECTED);
        assertEquals(1, shownAnimation());
        assertFalse(sent("start_vpn"));
        // again, with the config now stored: the service reports the tunnel could not start
        Backend.requests.clear();
        tapAndAnswer(Activity.RESULT_OK);
        assertTrue(new ArrayList<>(Backend.requests).stream().noneMatch(r -> r.get("path").endsWith("/config")));
        assertTrue(sent("start_vpn"));
        service("vpn_start_err");
        state(ConnectionState.NOTCONNECTED);
        assertEquals(1, shownAnimation());
    }

    @Test
    public void serverDroppedWhileItsConfigLoadsEndsInTheServerCheck() throws Exception {
        home(Language.English, true, false);
        FirebaseCrashlytics.getInstance().recorded.clear();
        a.findViewById(R.id.clickArea).performClick();
        // The server is dropped right after the tap, before its config request is answered.
        AppState.getInstance().findCountry(1).servers.clear(); // a refresh dropped server 11 meanwhile
        until(() -> FirebaseCrashlytics.getInstance().recorded.stream().anyMatch(t -> "server_is_null".equals(t.getMessage())));
        assertEquals(ConnectionState.NOTCONNECTED, MainActivity.connectionState);
        // actionInProgress is reset, so a later tap is not ignored.
        assertFalse(a.actionInProgress);
    }

    @Test
    public void connectWithNoSelectedServerStaysAndCanBeTriedAgain() throws Exception {
        AppRun.fresh();
        // A 500 for Germany's servers leaves the start with no server selected (-1).
        Backend.failNext.put("GET servers/countries/1", 500); // Germany's servers fail to load
        home(Language.English, true, false);
        assertEquals(-1, Country.selectedServerId);
        a.findViewById(R.id.clickArea).performClick();
        // A second of looper time passes, and no permission request follows the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ConnectionState.NOTCONNECTED, MainActivity.connectionState);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertFalse(a.actionInProgress);
        // Set directly, as the picker would set them, to show that the next tap proceeds.
        Country.selectedCountryId = 4; // Netherlands' server, as the picker selects it
        Country.selectedServerId = 41;
        a.findViewById(R.id.clickArea).performClick();
        state(ConnectionState.CONNECTING);
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
