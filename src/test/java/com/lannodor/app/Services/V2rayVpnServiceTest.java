/*
 * Runs V2rayVpnService together with MainActivity under Robolectric and checks the tunnel, the
 * stats it reports and the floating overlay. setUp goes from the splash to MainActivity and then
 * to the service MainActivity started, and pauses the choreographer. From then on time moves only
 * through frame, 20 ms, and tick, 1 s, so each check sees a known amount of clock. connect and
 * allowVpn repeat the tap and the permission answer, and leaveApp and comeBack move the app to the
 * background and back, which shows and hides the overlay. broadcasts lists every intent sent since
 * the last clear.
 */
package com.lannodor.app.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.model.ConnectionState;
import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Activities.SplashActivity;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.XtraApp;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import testing.AppRun;

/** The VPN service as MainActivity drives it, with the tunnel stand-in and the floating overlay. */
@RunWith(RobolectricTestRunner.class)
public class V2rayVpnServiceTest {

    XtraApp app;
    ActivityController<MainActivity> main;
    /**
     * The service instance built from MainActivity's start; tests reach its tunnel and floatView
     * directly.
     */
    V2rayVpnService service;

    /** Splash to home with the server lists loaded, the service MainActivity starts, server de-1 selected. */
    @Before
    public void setUp() throws Exception {
        app = AppRun.fresh();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannodor.app.com.squareup.picasso");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Both conditions are needed, because the splash can finish while server lists are still
        // loading.
        AppRun.await(() -> splash.get().isFinishing() && !SessionState.getInstance().loadingServers);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        // Builds the service from the intent MainActivity actually started and runs onCreate and
        // then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(V2rayVpnService.class, shadowOf(main.get()).getNextStartedService())
                .create().startCommand(0, 1).get();
        ShadowChoreographer.setPaused(true); // frames as the clock moves: the connecting animation replays until connected
    }

    @After
    public void tearDown() {
        // Ends the service before the activity, so neither stays running into the next test.
        if (service != null) service.onDestroy();
        main.destroy();
    }

    /** The connect button, then yes to the VPN permission, as the user does. */
    void connect() throws Exception {
        main.get().findViewById(R.id.clickArea).performClick();
        allowVpn();
    }

    /** connectVpn asks for the VPN permission as it enters CONNECTING; the user says yes. */
    void allowVpn() throws Exception {
        // frame() always returns true and runs first in the condition, so each poll also moves the
        // clock 20 ms until the state turns CONNECTING.
        AppRun.await(() -> frame() && MainActivity.connectionState == ConnectionState.CONNECTING);
        // VpnService.prepare rebuilds the permission intent connectVpn started for a result, so
        // receiveResult can match it and answer RESULT_OK.
        shadowOf(main.get()).receiveResult(VpnService.prepare(main.get()), Activity.RESULT_OK, null);
        // One more frame lets the answer's queued work run before the caller checks the tunnel.
        frame();
    }

    /** Lets the clock run one frame: layout passes and the queued work behind them. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static void tick() {
        // One second, the period of the service's counter reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        return actions;
    }

    /** MainActivity.onStop as it runs when another app comes on top. */
    void leaveApp() {
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "Home");
        // A task list whose top is a launcher, so MainActivity's onStop sees another app in front.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(home));
        // Pause before stop, in the order the lifecycle requires.
        main.pause().stop();
        frame(); // BACKGROUND_MODE
        frame(); // the overlay's first layout
    }

    /** The user returns: MainActivity.onStart sends FOREGROUND_MODE. */
    void comeBack() {
        // restart() then resume() runs onRestart, onStart and onResume.
        main.restart().resume();
        frame();
    }

    void click(int id) {
        // Clicks on the overlay view itself, not on MainActivity, then lets one frame pass for the
        // click's work.
        service.floatView.findViewById(id).performClick();
        frame();
    }

    @Test
    public void connectStartsTheTunnelAndReportsItsCountersEachSecond() throws Exception {
        connect();
        assertTrue(service.tunnel.running);
        assertTrue(SessionState.getInstance().active);
        assertEquals(ConnectionState.CONNECTED, MainActivity.connectionState);
        // The service runs in the foreground with its notification attached.
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());

        // Worked numbers: addTraffic(3000, 5000) then addTraffic(1000, 2000), one tick apart. The
        // second argument is tx, so txTotal = 5000 + 2000 = 7000 and txRate = 2000. The first
        // argument gives rxTotal = 3000 + 1000 = 4000 and rxRate = 1000.
        service.tunnel.addTraffic(3000, 5000);
        tick();
        service.tunnel.addTraffic(1000, 2000);
        tick();
        // tx is what reached the device (shown as download): rates of the last second, then totals
        assertEquals(List.of(2000.0, 1000.0, 7000.0, 4000.0),
                List.of(MainActivity.txRate, MainActivity.rxRate, MainActivity.txTotal, MainActivity.rxTotal));
    }

    @Test
    public void disconnectStopsTheTunnelAndTheStats() throws Exception {
        connect();
        // A second tap while connected disconnects.
        main.get().findViewById(R.id.clickArea).performClick();
        frame();
        assertFalse(service.tunnel.running);
        assertFalse(SessionState.getInstance().active);
        assertEquals(ConnectionState.DISCONNECTING, MainActivity.connectionState);
        assertTrue(shadowOf(service).isForegroundStopped());

        // Clears the broadcasts first, so the two ticks below show whether any stats are still
        // sent after the stop.
        shadowOf(app).clearBroadcastIntents();
        tick();
        tick();
        // Two seconds on, DISCONNECTING has turned into NOTCONNECTED.
        assertEquals(ConnectionState.NOTCONNECTED, MainActivity.connectionState);
        assertFalse(broadcasts().contains("vpn_stats"));
    }

    @Test
    public void configWithoutOutboundFailsTheStart() {
        // A config with inbounds but no outbounds.
        SessionState.getInstance().v2rayConfig = "{\"inbounds\": []}";
        // Calls the permission result directly with request code 1, skipping the tap and the
        // config fetch, so the config above is the one the service gets.
        main.get().onActivityResult(1, Activity.RESULT_OK, null);
        frame();

        assertTrue(broadcasts().contains("vpn_start_err"));
        assertFalse(broadcasts().contains("vpn_started"));
        // A failed start leaves the session inactive.
        assertFalse(SessionState.getInstance().active);
    }

    @Test
    public void overlayInTheBackgroundFollowsTheTunnelAndReachesMainActivity() throws Exception {
        // Floating mode and the overlay permission are both needed; the last test takes each away
        // in turn.
        AppState.getInstance().floatingMode = true;
        ShadowSettings.setCanDrawOverlays(true);
        connect();
        leaveApp();
        View overlay = service.floatView;
        assertTrue(overlay.isAttachedToWindow());

        // 2,500,000 as the second argument (tx) shows as download text starting with "2.5 ".
        service.tunnel.addTraffic(0, 2_500_000);
        tick();
        // One tick after connecting, the overlay timer reads one second.
        assertEquals("00 : 01", ((TextView) overlay.findViewById(R.id.timer)).getText().toString());
        assertTrue(((TextView) overlay.findViewById(R.id.download)).getText().toString().startsWith("2.5 "));

        click(R.id.floatButton); // open the panel, keeping the time
        assertEquals("00 : 01", ((TextView) overlay.findViewById(R.id.ConnectionTimer)).getText().toString());
        click(R.id.mainButton); // disconnect: "N" -> MainActivity.disconnectWithAd -> stop_vpn
        assertEquals(ConnectionState.DISCONNECTING, MainActivity.connectionState);
        assertFalse(service.tunnel.running);
        click(R.id.mainButton); // connect: vpn_start_connect_btn -> MainActivity.requestConnect
        allowVpn();
        assertTrue(service.tunnel.running);

        click(R.id.floatButtonBack);
        // The back button starts MainActivity from the service.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(broadcasts().contains("back_btn_show_add"));
        // Exit removes the overlay and clears floatView.
        click(R.id.floatButtonExit);
        assertNull(service.floatView);
        assertFalse(overlay.isAttachedToWindow());

        // After an exit, leaving the app again brings a new overlay, and coming back removes it.
        comeBack();
        leaveApp();
        overlay = service.floatView;
        assertTrue(overlay.isAttachedToWindow());
        comeBack();
        assertNull(service.floatView);
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void overlayWithoutMainActivityOpensItWithTheAction() throws Exception {
        AppState.getInstance().floatingMode = true;
        ShadowSettings.setCanDrawOverlays(true);
        // Goes to the background before any connect, then destroys MainActivity, so the overlay's
        // connect has no activity to reach.
        leaveApp();
        main.destroy();
        click(R.id.floatButton);
        click(R.id.mainButton);

        // With no MainActivity, the connect is stored as the PREFF_CONNECT flag and MainActivity
        // is opened.
        assertTrue(LocaleUtils.getPreferences(app).getBoolean("PREFF_CONNECT", false));
        Intent open = shadowOf(app).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, open).setup();
        // The default here is true, so false shows that MainActivity cleared the flag as it
        // started.
        assertFalse(LocaleUtils.getPreferences(app).getBoolean("PREFF_CONNECT", true));
        // MainActivity acts on the stored connect and asks for the permission, which is answered
        // as usual.
        allowVpn();
        assertTrue(service.tunnel.running);
    }

    @Test
    public void noOverlayWithoutFloatingModePermissionOrCountry() {
        AppState.getInstance().floatingMode = true;
        // Floating mode is on, but the overlay permission is not granted yet.
        leaveApp();
        assertNull(service.floatView); // no permission

        ShadowSettings.setCanDrawOverlays(true);
        Country.selectedCountryId = -1;
        // Each comeBack clears the previous background state before the next leaveApp tries again
        // with one condition changed.
        comeBack();
        leaveApp();
        assertNull(service.floatView); // no country

        AppState.getInstance().floatingMode = false;
        // The country is restored, so only floating mode being off blocks the overlay here.
        Country.selectedCountryId = 1;
        comeBack();
        leaveApp();
        assertNull(service.floatView); // floating mode off
    }
}
