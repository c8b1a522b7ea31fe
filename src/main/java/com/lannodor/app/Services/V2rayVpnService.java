/*
 * Keeps one Tunnel for the service's lifetime, a main-thread Handler that runs the once-a-second
 * stats loop, and an optional overlay view. startTunnel and stopTunnel switch SessionState.active,
 * the stats loop and the foreground notification together. The overlay's buttons call back into
 * this service, which either broadcasts to a live MainActivity or reopens it with a stored flag,
 * so the lifecycle watcher must keep mainActivity current. onCreate registers the receiver and the
 * watcher, and onDestroy unregisters both and stops a tunnel that is still running.
 */
package com.lannodor.app.Services;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;

import v2ray.core.Tunnel;

/**
 * The VPN service that MainActivity starts and drives by broadcasts: start_vpn and stop_vpn run
 * and stop the tunnel with the config MainActivity built (SessionState.v2rayConfig), answered by
 * vpn_started (or vpn_start_err) and vpn_stopped, with vpn_stats each second while connected;
 * BACKGROUND_MODE shows the floating overlay and FOREGROUND_MODE removes it.
 */
public class V2rayVpnService extends VpnService implements FloatLayoutListener {

    /**
     * The tunnel's running, uplink and downlink fields are read by onDestroy and statsTick.
     */
    public Tunnel tunnel = new Tunnel();
    /**
     * Uses the main looper, so statsTick runs on the UI thread, where it can touch the overlay
     * views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** Seconds connected, and the counters at the last tick: a rate is the difference. */
    public int seconds;
    /**
     * Both are reset to 0 on each start, so the first tick's rate is the whole counter, e.g. a
     * downlink of 5000 after one second gives tx 5000.
     */
    public long lastUplink, lastDownlink;
    /**
     * Non-null exactly while the overlay is attached to the window manager.
     */
    public View floatView;
    /**
     * Set and cleared together with floatView; statsTick and stopTunnel skip the overlay while it
     * is null.
     */
    public FloatLayoutContainer floatLayout;
    /** The MainActivity seen alive since this service started (null once destroyed). */
    public Activity mainActivity;

    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only the four actions in the filter built in onCreate reach this receiver, so the
            // switch covers every intent it gets.
            switch (intent.getAction()) {
                case "start_vpn":
                    startTunnel();
                    break;
                case "stop_vpn":
                    stopTunnel();
                    break;
                case "BACKGROUND_MODE":
                    showFloatView();
                    break;
                case "FOREGROUND_MODE":
                    removeFloatView();
                    break;
            }
        }
    };

    /**
     * Once a second while connected: broadcasts the rates (bytes in the last second) and the
     * totals (bytes since the start) and feeds the overlay. tx counts as the tunnel interface
     * counts it: what it delivers to the device, shown as download; rx is what it carries out.
     */
    public Runnable statsTick = new Runnable() {
        public void run() {
            // One tick per second, which the overlay shows as connected time.
            seconds++;
            // The counters are read once, so this tick's rate and total come from the same values.
            long up = tunnel.uplink, down = tunnel.downlink;
            // The rate is the difference from the last tick, e.g. a downlink of 12000 now and 9000
            // before gives tx "3000".
            String tx = String.valueOf(down - lastDownlink), rx = String.valueOf(up - lastUplink);
            lastUplink = up;
            lastDownlink = down;
            Intent stats = new Intent("vpn_stats");
            stats.putExtra("tx", tx);
            stats.putExtra("rx", rx);
            stats.putExtra("txTotal", String.valueOf(down));
            stats.putExtra("rxTotal", String.valueOf(up));
            broadcast(stats);
            if (floatLayout != null) {
                floatLayout.refreshTraffic(tx, rx, String.valueOf(down), String.valueOf(up));
                floatLayout.refreshView(seconds, SessionState.getInstance().active);
            }
            // Reposts itself; the loop ends only when removeCallbacks takes it off the handler.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Tracks whether a MainActivity exists, so the overlay buttons know whether a broadcast can
     * reach it.
     */
    public Application.ActivityLifecycleCallbacks activityWatcher = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle bundle) { seen(activity); }
        public void onActivityStarted(Activity activity) { seen(activity); }
        public void onActivityResumed(Activity activity) { seen(activity); }
        public void onActivityPaused(Activity activity) { seen(activity); }
        public void onActivityStopped(Activity activity) { seen(activity); }
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
        public void onActivityDestroyed(Activity activity) {
            // Clears the field only when the destroyed activity is the tracked one; destroying any
            // other activity keeps it.
            if (activity == mainActivity)
                mainActivity = null;
        }
    };

    public void seen(Activity activity) {
        // Any lifecycle event of a MainActivity, even pause or stop, marks it as the live one.
        if (activity instanceof MainActivity)
            mainActivity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("start_vpn");
        filter.addAction("stop_vpn");
        filter.addAction("BACKGROUND_MODE");
        filter.addAction("FOREGROUND_MODE");
        // From Android 13, a receiver registered at runtime must say whether other apps may send
        // to it; here it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(commandReceiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(commandReceiver, filter);
        // The watcher only sees events after this call, so a MainActivity that is already resumed
        // is recorded at its next lifecycle event.
        getApplication().registerActivityLifecycleCallbacks(activityWatcher);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the start intent
        // is not read, because commands arrive by broadcast.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(commandReceiver);
        getApplication().unregisterActivityLifecycleCallbacks(activityWatcher);
        removeFloatView();
        if (tunnel.running)
            stopTunnel();
        super.onDestroy();
    }

    public void broadcast(Intent intent) {
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    public void startTunnel() {
        try {
            // If the start throws, active stays unchanged, no stats loop is posted and only
            // vpn_start_err is sent.
            tunnel.start(SessionState.getInstance().v2rayConfig);
        } catch (Exception e) {
            broadcast(new Intent("vpn_start_err"));
            return;
        }
        // active is set only after the tunnel has started; statsTick passes it to the overlay.
        SessionState.getInstance().active = true;
        seconds = 0;
        lastUplink = 0;
        lastDownlink = 0;
        // Removing the callback first keeps a repeated start_vpn from running two loops at once.
        handler.removeCallbacks(statsTick);
        handler.postDelayed(statsTick, 1000);
        // A long-running service must be in the foreground from Android O on.
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second channel, so this can
        // run on every start.
        notifications.createNotificationChannel(new NotificationChannel("vpn", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // Notification id 1 is reused, so each start replaces the same notification.
        startForeground(1, new Notification.Builder(this, "vpn").setSmallIcon(R.drawable.ic_connected_ripple)
                .setContentTitle(getString(R.string.app_name)).build());
        broadcast(new Intent("vpn_started"));
    }

    public void stopTunnel() {
        tunnel.stop();
        // After this the stats loop stops, and resetting seconds makes the next overlay refresh
        // show zero.
        handler.removeCallbacks(statsTick);
        SessionState.getInstance().active = false;
        seconds = 0;
        // STOP_FOREGROUND_REMOVE also dismisses the notification posted in startTunnel.
        stopForeground(STOP_FOREGROUND_REMOVE);
        if (floatLayout != null)
            floatLayout.refreshView(0, false);
        broadcast(new Intent("vpn_stopped"));
    }

    /**
     * Shows the overlay when floating mode is on, the user lets the app draw over others and a
     * country is selected.
     */
    public void showFloatView() {
        Country country = AppState.getInstance().findCountry(Country.selectedCountryId);
        // A non-null floatView means the overlay is already shown, so a repeated BACKGROUND_MODE
        // adds nothing.
        if (floatView != null || !AppState.getInstance().floatingMode || !Settings.canDrawOverlays(this) || country == null)
            return;
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_view, null);
        floatLayout = new FloatLayoutContainer(floatView, this, country, AppState.getInstance().getDefaultProtocol());
        floatLayout.setFloatLayoutListener(this);
        floatLayout.initLayout();
        // Shows the current state at once instead of waiting for the next tick, including while
        // disconnected.
        floatLayout.refreshView(seconds, SessionState.getInstance().active);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission checked above;
        // FLAG_NOT_FOCUSABLE sends key input to the window behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, params);
    }

    public void removeFloatView() {
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
            floatLayout = null;
        }
    }

    /** Opens MainActivity from the service, first leaving it a one-shot flag (null for none). */
    public void openMainActivity(String flag) {
        // The flag is written before the activity is started, so it is already stored when
        // MainActivity opens.
        if (flag != null)
            LocaleUtils.getPreferences(this).edit().putBoolean(flag, true).apply();
        // A service has no task of its own, so NEW_TASK is required; REORDER_TO_FRONT brings an
        // existing MainActivity forward instead of stacking another one.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onConnectButtonClick() {
        // With a live MainActivity the tap is forwarded as a broadcast; otherwise MainActivity is
        // opened with PREFF_CONNECT set.
        if (mainActivity != null)
            broadcast(new Intent("vpn_start_connect_btn"));
        else
            openMainActivity("PREFF_CONNECT");
    }

    @Override
    public void onDisConnectButtonClick() {
        // Routed the same way as connect, using the broadcast N and the flag PREFF_DISCONNECT.
        if (mainActivity != null)
            broadcast(new Intent("N"));
        else
            openMainActivity("PREFF_DISCONNECT");
    }

    @Override
    public void onBackButtonClick() {
        openMainActivity(null);
        // Sent whether or not MainActivity was alive before it was opened.
        broadcast(new Intent("back_btn_show_add"));
    }

    @Override
    public void onCloseButtonClick() {
        // Only the overlay is removed; the tunnel keeps running.
        removeFloatView();
    }
}
