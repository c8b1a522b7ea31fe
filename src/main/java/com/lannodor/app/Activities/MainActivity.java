/*
 * Runs the main VPN screen: it starts and stops the tunnel and puts interstitial or rewarded ads
 * in front of those actions. A connect request comes from a tap, a broadcast or a saved preference
 * flag and goes through requestConnect. That method either shows an ad whose close calls
 * connectVpn, or calls connectVpn directly. connectVpn builds the tunnel config, asks for VPN
 * consent and broadcasts start_vpn, and the service's vpn_started broadcast then marks the session
 * connected. Disconnects go the same way through disconnectWithAd and the stop_vpn broadcast. The
 * static connectionState, pushed to the HomeScreen presenter, and the pendingAction field link the
 * ad callbacks to the action they delay.
 */
package com.lannodor.app.Activities;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.testing.FakeReviewManager;
import app.callbacks.ServerConfigUpdater;
import app.callbacks.MainActivityStarter;
import app.callbacks.MainActivityResumer;
import app.api.ApiClient;
import app.api.ResultCallback;
import app.api.ServerApi;
import app.ui.callback.SelectionHandler;
import app.ui.callback.StatusListener;
import app.ui.callback.tag.HomeHost;
import app.events.ConnectClickEvent;
import app.events.PremiumClickEvent;
import app.ui.select.MenuFragment;
import app.ui.select.PremiumFragment;
import app.ui.widget.ServerConfig;
import app.home.HomeScreen;
import app.state.AppState;
import app.state.SessionState;
import app.model.ConnectionState;
import app.model.Language;
import app.util.LocaleUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.Services.V2rayVpnService;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements SelectionHandler, HomeHost, StatusListener {

    /**
     * Static, so the click listener, the broadcast receiver and the static helpers all read and
     * write one shared value. Every write is followed by presenter.setConnectionState so the UI
     * matches it.
     */
    public static ConnectionState connectionState;
    /**
     * A fresh instance replaces this one after each close, and closing it calls connectVpn.
     */
    public InterstitialAd connectAd;
    /**
     * Closing this ad sends stop_vpn, and the ad is then reloaded for the next disconnect.
     */
    public InterstitialAd disconnectAd;
    public MenuFragment helper;
    /**
     * Secondary and tertiary ads are general fallbacks. Their close handlers run whatever
     * pendingAction holds and then reload themselves.
     */
    public InterstitialAd secondaryAd;
    public InterstitialAd tertiaryAd;
    /**
     * Replaced by a new instance on every loadRewardedAd call; rewardedAdMissing tracks whether
     * its last load succeeded.
     */
    public RewardedAd rewardedAd;
    /**
     * Overwritten on every vpn_stats broadcast with the service's figures, in whatever units the
     * service sends.
     */
    public static double txRate, rxRate, txTotal, rxTotal;
    /**
     * Turns the action string into an index and then branches on it. The receiver is registered
     * only for the eight actions listed in registerStatusReceiver.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionIndex;
            // Any other action maps to -1. It fails every check below, including the ==7 and ==6
            // tests, and returns without doing anything.
            switch (action) {
                case "REWARDED_AD":
                    actionIndex = 0;
                    break;
                case "vpn_start_connect_btn":
                    actionIndex = 2;
                    break;
                case "N":
                    actionIndex = 1;
                    break;
                case "vpn_stats":
                    actionIndex = 7;
                    break;
                case "vpn_started":
                    actionIndex = 5;
                    break;
                case "vpn_stopped":
                    actionIndex = 4;
                    break;
                case "back_btn_show_add":
                    actionIndex = 3;
                    break;
                case "vpn_start_err":
                    actionIndex = 6;
                    break;
                default:
                    actionIndex = -1;
                    break;
            }
            // Index 0 (REWARDED_AD) skips the whole nested chain and reaches showRewardedAd at the
            // end of the method.
            if (actionIndex != 0) {
                if (actionIndex != 1) {
                    if (actionIndex != 2) {
                        if (actionIndex != 3) {
                            if (actionIndex != 4) {
                                if (actionIndex != 5) {
                                    if (actionIndex == 7) {
                                        // Each extra must hold a numeric string. A missing or
                                        // non-numeric extra makes parseDouble throw inside
                                        // onReceive.
                                        txRate = Double.parseDouble(intent.getStringExtra("tx"));
                                        rxRate = Double.parseDouble(intent.getStringExtra("rx"));
                                        txTotal = Double.parseDouble(intent.getStringExtra("txTotal"));
                                        rxTotal = Double.parseDouble(intent.getStringExtra("rxTotal"));
                                        double currentTx = txRate;
                                        double currentRx = rxRate;

                                        return;
                                    }
                                    if (actionIndex == 6) setNotConnected(MainActivity.this); // the tunnel could not start
                                    return;
                                } else if (MainActivity.connectionState == ConnectionState.CONNECTING) {
                                    setConnected(MainActivity.this);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (MainActivity.connectionState == ConnectionState.CONNECTED) {
                                connectionState = ConnectionState.DISCONNECTING;
                                Handler handler = new Handler();
                                presenter.setConnectionState(connectionState);
                                handler.postDelayed(new MainActivityStarter(MainActivity.this), 1000L);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            showPendingAd();
                            return;
                        }
                    } else if (!actionInProgress) {
                        actionInProgress = true;
                        requestConnect();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // The "N" action runs the same disconnect path as a tap while connected.
                    disconnectWithAd();
                    return;
                }
            }
            MainActivity.this.showRewardedAd();
        }
    };
    /**
     * Only onRewardedAdClosed acts: it starts loading the next rewarded ad so one is ready for the
     * next request.
     */
    public RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        public void onRewardedAdFailedToShow(AdError adError) {
        }

        public void onUserEarnedReward(RewardItem rewardItem) {
        }

        public void onRewardedAdOpened() {
        }

        public void onRewardedAdClosed() {
            MainActivity.this.loadRewardedAd();
        }
    };
    public HomeScreen presenter;
    /**
     * Starts true and becomes false only when a load succeeds. showRewardedAd uses it to fall back
     * to the interstitials while no rewarded ad has arrived.
     */
    public boolean rewardedAdMissing = true;
    /**
     * Each ...WhenLoaded flag asks the matching load callback to show its ad as soon as it
     * arrives.
     */
    public boolean showRewardWhenLoaded = false;
    public boolean showSecondaryWhenLoaded = false;
    public boolean showTertiaryWhenLoaded = false;
    /**
     * Holds "CONNECT", "DISCONNECT" or null. The secondary or tertiary ad's close handler runs the
     * held action and then resets it to null.
     */
    public String pendingAction = null;

    /**
     * Set before requestConnect and cleared on the first line of connectVpn. It blocks duplicate
     * connect requests while an ad is on screen or a connect is already under way.
     */
    public boolean actionInProgress = false;
    public ReviewInfo reviewInfo;

    public MainActivity() {
        // A handler is created at construction time but not kept.
        new Handler();
    }

    /**
     * Static wrappers that take the activity as an argument, for callback objects holding only an
     * activity reference.
     */
    public static void dispatchCloseMenu(MainActivity activity, Boolean animate) {
        activity.closeMenu(animate);
    }

    /**
     * Needs presenter to be non-null, and presenter is set only in onCreate when the bundle is
     * null.
     */
    public static void setNotConnected(MainActivity activity) {
        connectionState = ConnectionState.NOTCONNECTED;
        activity.presenter.setConnectionState(connectionState);
    }

    public static void dispatchShowPendingAd(MainActivity activity) {
        activity.showPendingAd();
    }

    public static void setConnected(MainActivity activity) {
        connectionState = ConnectionState.CONNECTED;
        activity.presenter.setConnectionState(connectionState);
    }

    public static void dispatchConnectVpn(MainActivity activity) {
        activity.connectVpn();
    }

    /**
     * Only broadcasts. connectionState changes later, when a vpn_stopped broadcast comes back
     * through statusReceiver.
     */
    public static void sendStopVpn(MainActivity activity) {
        activity.sendBroadcast(new Intent("stop_vpn"));
    }

    public static void dispatchDisconnectWithAd(MainActivity activity) {
        activity.disconnectWithAd();
    }

    /**
     * Does nothing if the "MENU" fragment is absent. With animation on, Farsi slides the menu out
     * to the right and other languages to the left.
     */
    public final void closeMenu(Boolean animate) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        if (supportFragmentManager != null) {
            Fragment menu = supportFragmentManager.findFragmentByTag("MENU");
            if (menu != null) {
                FragmentTransaction wm = supportFragmentManager.beginTransaction();
                if (animate) {
                    if (AppState.getInstance().language == Language.Farsi) {
                        wm.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        wm.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }
                wm.remove(menu);
                wm.commit();
            }
        }
    }

    /**
     * Each call builds and loads a new InterstitialAd. Its close starts the connection and
     * immediately queues the next connect ad.
     */
    public final void loadConnectAd() {
        this.connectAd = new InterstitialAd(this);
        this.connectAd.setAdUnitId("YOUR_CONNECT_AD_UNIT_ID");
        this.connectAd.setAdListener(new AdListener() {
            public void onAdClicked() {
            }

            public void onAdClosed() {
                MainActivity.this.connectVpn();
                MainActivity.this.loadConnectAd();
            }

            // Failure details are read and dropped. connectAd stays unloaded, so requestConnect
            // falls through to its fallback branches.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                loadAdError.getCode();
                if (loadAdError.getCause() != null) {
                    loadAdError.getCause().getMessage();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }
        });
        this.connectAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same pattern as loadConnectAd, except closing the ad sends stop_vpn instead of connecting.
     */
    public final void loadDisconnectAd() {
        this.disconnectAd = new InterstitialAd(this);
        this.disconnectAd.setAdUnitId("YOUR_DISCONNECT_AD_UNIT_ID");
        this.disconnectAd.setAdListener(new AdListener() {
            public void onAdClicked() {
            }

            public void onAdClosed() {
                MainActivity.sendStopVpn(MainActivity.this);
                MainActivity.this.loadDisconnectAd();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                loadAdError.getCode();
                if (loadAdError.getCause() != null) {
                    loadAdError.getCause().getMessage();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }
        });
        this.disconnectAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a new tertiary ad. Closing it runs and clears pendingAction, then loads a
     * replacement.
     */
    public final void loadFallbackAd() {
        this.tertiaryAd = null;
        this.tertiaryAd = new InterstitialAd(this);
        this.tertiaryAd.setAdUnitId("YOUR_FALLBACK_AD_UNIT_ID");
        this.tertiaryAd.setAdListener(new AdListener() {
            public void onAdClicked() {
            }

            public void onAdClosed() {
                // Any value other than the two known strings is simply cleared without running
                // anything.
                if (MainActivity.this.pendingAction != null) {
                    if (MainActivity.this.pendingAction.equals("CONNECT")) {
                        MainActivity.this.connectVpn();
                    } else if (MainActivity.this.pendingAction.equals("DISCONNECT")) {
                        MainActivity.sendStopVpn(MainActivity.this);
                    }
                    MainActivity.this.pendingAction = null;
                }
                MainActivity.this.loadFallbackAd();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                loadAdError.getCode();
                if (loadAdError.getCause() != null) {
                    loadAdError.getCause().getMessage();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            // pendingAction is cleared before showing, so closing an ad shown this way runs no
            // connect or disconnect.
            public void onAdLoaded() {
                if (MainActivity.this.showTertiaryWhenLoaded) {
                    MainActivity.this.pendingAction = null;
                    MainActivity.this.tertiaryAd.show();
                    MainActivity.this.showTertiaryWhenLoaded = false;
                }
            }
        });
        this.tertiaryAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The load request waits 2000 ms on a Handler. The load callback then sets rewardedAdMissing
     * and, if a show was requested in the meantime, shows the ad right away.
     */
    public void loadRewardedAd() {
        this.rewardedAd = new RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID");
        final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                StringBuilder sb = new StringBuilder();
                sb.append("Rewarded Ad Failed To Load : Cause= ");
                sb.append(loadAdError.getCause());
                sb.append(" Message= ");
                sb.append(loadAdError.getMessage());
                sb.append(" Code= ");
                sb.append(loadAdError.getCode());
                sb.toString();
                MainActivity.this.rewardedAdMissing = true;
            }

            public void onRewardedAdLoaded() {
                MainActivity.this.rewardedAdMissing = false;
                // The flag is reset before showRewardedAd, so that call does not ask for yet
                // another load-and-show.
                if (MainActivity.this.showRewardWhenLoaded) {
                    MainActivity.this.showRewardWhenLoaded = false;
                    MainActivity.this.showRewardedAd();
                }
            }
        };
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainActivity.this.rewardedAd.loadAd(new AdRequest.Builder().build(), loadCallback);
            }
        }, 2000);
    }


    /**
     * Same lifecycle as loadFallbackAd, but for the secondary ad and its showSecondaryWhenLoaded
     * flag.
     */
    public final void loadSecondaryAd() {
        this.secondaryAd = null;
        this.secondaryAd = new InterstitialAd(this);
        this.secondaryAd.setAdUnitId("YOUR_SECONDARY_AD_UNIT_ID");
        this.secondaryAd.setAdListener(new AdListener() {
            public void onAdClicked() {
            }

            public void onAdClosed() {
                if (MainActivity.this.pendingAction != null) {
                    if (MainActivity.this.pendingAction.equals("CONNECT")) {
                        MainActivity.this.connectVpn();
                    } else if (MainActivity.this.pendingAction.equals("DISCONNECT")) {
                        MainActivity.sendStopVpn(MainActivity.this);
                    }
                    MainActivity.this.pendingAction = null;
                }
                MainActivity.this.loadSecondaryAd();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                loadAdError.getCode();
                if (loadAdError.getCause() != null) {
                    loadAdError.getCause().getMessage();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
                if (MainActivity.this.showSecondaryWhenLoaded) {
                    MainActivity.this.pendingAction = null;
                    MainActivity.this.secondaryAd.show();
                    MainActivity.this.showSecondaryWhenLoaded = false;
                }
            }
        });
        this.secondaryAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Needs connectAd, tertiaryAd and secondaryAd to be non-null, which onCreate guarantees by
     * loading all of them first. Case 1: the connect ad is ready, so it is shown and its close
     * connects. Case 2: neither fallback is ready, so the ads are reloaded and connectVpn runs at
     * once. Case 3: a fallback is ready, so "CONNECT" is parked in pendingAction and the
     * fallback's close connects.
     */
    public final void requestConnect() {
        if (this.connectAd.isLoaded()) {
            connectAd.show();
        } else if (!this.tertiaryAd.isLoaded() && !this.secondaryAd.isLoaded()) {
            // showPendingAd would clear pendingAction anyway when nothing is loaded; the
            // connection therefore has to start right here.
            pendingAction = null;
            showPendingAd();
            loadConnectAd();
            connectVpn();
        } else {
            pendingAction = "CONNECT";
            showPendingAd();
            loadConnectAd();
        }
    }

    /**
     * When no disconnect ad is ready, a new one starts loading first. A loaded fallback then
     * carries "DISCONNECT" to its close handler. With no fallback either, stop_vpn is sent at
     * once.
     */
    public final void disconnectWithAd() {
        if (this.disconnectAd != null && this.disconnectAd.isLoaded()) {
            this.disconnectAd.show();
            return;
        }
        loadDisconnectAd();
        if (this.secondaryAd.isLoaded() || this.tertiaryAd.isLoaded()) {
            pendingAction = "DISCONNECT";
            showPendingAd();
            return;
        }
        pendingAction = null;
        showPendingAd();
        sendBroadcast(new Intent("stop_vpn"));
    }

    /**
     * Called from onCreate when SessionState is already active. The UI shows CONNECTING, and
     * MainActivityResumer runs 50 ms later.
     */
    public final void beginConnecting() {
        connectionState = ConnectionState.CONNECTING;
        this.presenter.setConnectionState(connectionState);
        new Handler().postDelayed(new MainActivityResumer(this), 50);
    }

    /**
     * Opens the system share chooser with a fixed plain-text message.
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
        sendIntent.putExtra("android.intent.extra.TEXT", "Swift Tunnel , Best Vpn app i ever used, download from : www.store.example/SwiftTunnel/download.apk ");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Prefers the tertiary ad, then the secondary ad. When neither is loaded it clears
     * pendingAction and showSecondaryWhenLoaded and reloads the secondary ad. loadFallbackAd runs
     * whenever the tertiary ad was not the one shown. Example: only the secondary is loaded, so it
     * is shown and the tertiary ad is rebuilt.
     */
    public final void showPendingAd() {
        InterstitialAd interstitialAd = this.tertiaryAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            this.tertiaryAd.show();
        } else {
            InterstitialAd interstitialAd2 = this.secondaryAd;
            if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
                this.secondaryAd.show();
            } else {
                if (this.tertiaryAd != null && this.tertiaryAd.isLoaded()) {
                    showPendingAd();
                } else {
                    this.showSecondaryWhenLoaded = false;
                    this.pendingAction = null;
                }
                loadSecondaryAd();
            }
            loadFallbackAd();
        }
    }

    /**
     * With no rewarded ad loaded yet it shows an interstitial instead and starts a reload. If an
     * instance exists but is not ready, the load callback is asked to show it when it arrives.
     */
    public void showRewardedAd() {
        if (this.rewardedAdMissing) {
            showPendingAd();
            loadRewardedAd();
        } else if (this.rewardedAd.isLoaded()) {
            this.rewardedAd.show(this, this.rewardCallback);
        } else {
            this.showRewardWhenLoaded = true;
            loadRewardedAd();
        }
    }

    /**
     * Farsi slides the new screen in from the right and other languages from the left, while this
     * screen holds still.
     */
    @Override
    public void onAccountClicked() {
        startActivity(new Intent(this, AccountActivity.class));

        if (AppState.getInstance().language == Language.Farsi) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.hold);
        }
    }

    @Override
    public void onSettingsClicked() {
        startActivity(new Intent(this, SettingActivity.class));
        if (AppState.getInstance().language == Language.Farsi) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.hold);
        }
    }

    @Override
    public void onShareClicked() {
        shareApp();
    }

    /**
     * presenter is null when onCreate took the splash path, so the refresh is guarded.
     */
    @Override
    public void onThemeChanged() {
        if (this.presenter != null) {
            this.presenter.refreshPanels(Boolean.valueOf(true));
        }
    }

    /**
     * Any state-change callback closes the side menu, animated or not as the caller asks.
     */
    @Override
    public void onStateChanged(Boolean animate) {
        closeMenu(animate);
    }

    /**
     * requestCode is not checked, so any result returned here counts as the VPN consent answer.
     * connectVpn also calls this directly with RESULT_OK when no consent is needed. A refusal
     * resets the state to NOTCONNECTED.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            sendBroadcast(new Intent("start_vpn"));
        } else {
            connectionState = ConnectionState.NOTCONNECTED;
            this.presenter.setConnectionState(connectionState);
        }
    }

    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * exits.
     */
    public boolean backPressedOnce = false;

    public void onBackPressed() {
        if (backPressedOnce) {
            // With an active session the task is only sent to the back, which keeps the app
            // running; otherwise the normal back handling finishes the activity.
            if (SessionState.getInstance().active) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        } else {
            backPressedOnce = true;
            if (AppState.getInstance().language == Language.Farsi)
                Toast.makeText(this, "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u062f\u0648\u0628\u0627\u0631\u0647 \u0631\u0648\u06cc \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "Press back twice to close application", Toast.LENGTH_SHORT).show();
            // Closes the double-press window 2000 ms after the first press.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * A non-null bundle means the activity is being recreated: it sends the user back to
     * SplashActivity and finishes without any setup. On a fresh start, the order matters.
     * presenter must exist before beginConnecting or any state write, and all five ads must be
     * created before the preference-driven requestConnect, which dereferences them.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);

        if (bundle == null) {
            startService(new Intent(this, V2rayVpnService.class));
            this.presenter = new HomeScreen(this, findViewById(R.id.rootView), this);
            MainActivity.connectionState = ConnectionState.NOTCONNECTED;
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AdView mAdView = (AdView) findViewById(R.id.mAdView);
            loadConnectAd();
            loadRewardedAd();
            loadFallbackAd();
            loadSecondaryAd();
            loadDisconnectAd();
            // Resumes the UI for a session that was already active.
            if (SessionState.getInstance().active) {
                beginConnecting();
            }

            // Requests review info; onReviewInfoReady launches the review flow when the request
            // completes.
            FakeReviewManager manager = new FakeReviewManager(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            OnCompleteListener<ReviewInfo> requestListener = task -> onReviewInfoReady(manager, task);
            request.addOnCompleteListener(requestListener);
            mAdView.loadAd(new AdRequest.Builder().build());
            // Taps connect only from NOTCONNECTED with no action in progress, and disconnect only
            // from CONNECTED. Taps while CONNECTING or DISCONNECTING are ignored.
            this.findViewById(R.id.clickArea).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MainActivity.connectionState == ConnectionState.NOTCONNECTED && !MainActivity.this.actionInProgress) {
                        actionInProgress = true;
                        requestConnect();
                    } else if (MainActivity.connectionState == ConnectionState.CONNECTED) {
                        disconnectWithAd();
                    }
                }
            });
            this.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainActivity.this.closeMenu(Boolean.valueOf(true));
                }
            });
            // Removes any fragment tagged "dialog" in the same transaction, so at most one premium
            // dialog stays attached.
            findViewById(R.id.fbtn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PremiumFragment dialogFragment = null;
                    FragmentManager fm = MainActivity.this.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Fragment prev = MainActivity.this.getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    dialogFragment = new PremiumFragment();
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(ft, "dialog");
                }
            });
            // Registered before the preference flags are acted on, so status broadcasts from an
            // action started here are received.
            this.registerStatusReceiver();
            // PREFF_CONNECT and PREFF_DISCONNECT are one-shot requests, each cleared before being
            // acted on so a later create does not repeat it. The disconnect flag is read only when
            // the connect flag is false, and a failed read counts as false.
            Boolean connectAction = false;

            try {
                connectAction = LocaleUtils.getPreferences(MainActivity.this).getBoolean("PREFF_CONNECT", false);
            } catch (Exception ignore) {

            }

            if (connectAction) {
                SharedPreferences.Editor editor = LocaleUtils.getPreferences(MainActivity.this).edit();
                editor.putBoolean("PREFF_CONNECT", false);
                editor.apply();
                if (!actionInProgress) {
                    actionInProgress = true;
                    requestConnect();
                }
            } else {
                Boolean disconnectAction = false;

                try {
                    disconnectAction = LocaleUtils.getPreferences(MainActivity.this).getBoolean("PREFF_DISCONNECT", false);
                } catch (Exception ignore) {

                }
                if (disconnectAction) {
                    SharedPreferences.Editor editor = LocaleUtils.getPreferences(MainActivity.this).edit();
                    editor.putBoolean("PREFF_DISCONNECT", false);
                    editor.apply();
                    disconnectWithAd();
                }
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            MainActivity.this.finish();
        }
    }

    /**
     * Launches the review flow only when the info request succeeded. A failed request is silently
     * skipped.
     */
    public void onReviewInfoReady(FakeReviewManager manager, Task<ReviewInfo> request) {
        // We got the ReviewInfo object
        if (request.isSuccessful()) {
            reviewInfo = (ReviewInfo) request.getResult();
            reviewInfo.toString();

            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(listener -> {
                // Nothing to do once the review flow has finished.
            });
        }
    }

    /**
     * Unregistering is wrapped because the splash path never registers the receiver, and
     * unregistering an unregistered receiver throws.
     */
    public void onDestroy() {
        try {
            unregisterReceiver(this.statusReceiver);
        } catch (Exception ignore) {
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the premium dialog the same way the fbtn button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectClickEvent event) {
        PremiumFragment dialogFragment = null;
        FragmentManager fm = MainActivity.this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = MainActivity.this.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        dialogFragment = new PremiumFragment();
        dialogFragment.setCancelable(true);
        dialogFragment.show(ft, "dialog");
    }

    /**
     * Refreshes the panels on every return to the screen; presenter is null only on the splash
     * path.
     */
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.refreshPanels(Boolean.valueOf(true));
        }
    }

    /**
     * Tells listeners the app is in the foreground before the normal start handling.
     */
    public void onStart() {
        sendBroadcast(new Intent("FOREGROUND_MODE"));
        super.onStart();
    }

    /**
     * Asks for only the top running task. isInForeground ends false when that list is empty or the
     * top task's package is this app's, so BACKGROUND_MODE is sent only when another package is on
     * top.
     */
    public void onStop() {
        boolean isInForeground = true;
        List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) getSystemService("activity")).getRunningTasks(1);
        if (!(!taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(getPackageName()))) {
            isInForeground = false;
        }
        if (isInForeground) {
            sendBroadcast(new Intent("BACKGROUND_MODE"));
        }
        super.onStop();
    }

    /**
     * Clears actionInProgress first, so every return path below lets connect taps work again. The
     * selected country and server ids are looked up in AppState. A missing country or server is
     * recorded to Crashlytics and the method returns with connectionState unchanged.
     */
    public final void connectVpn() {
        actionInProgress = false;
        int countryId = Country.selectedCountryId;
        int serverId = Country.selectedServerId;

        Country cc = AppState.getInstance().findCountry(countryId);

        if (cc == null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(new Throwable("country_is_null"));
            return;
        }

        // An absent server list is treated as empty, so the lookup finds nothing and reports
        // server_is_null.
        if (cc.servers == null)
            cc.servers = new ArrayList<>();

        ServerConfig config = null;

        for (int i = 0; i < cc.servers.size(); i++) {
            if (cc.servers.get(i).id == serverId) {
                config = cc.servers.get(i);
                break;
            }
        }

        if (config == null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(new Throwable("server_is_null"));
            return;
        }

        // The server has no config yet, so it is fetched from the API using the device id, app
        // version and access token. ServerConfigUpdater receives the result for this serverId.
        if (config.config == null) {
            // No config yet: request it from the server API.
            ApiClient.SyncMonitor monitor = ApiClient.getInstance(MainActivity.this).monitor;
            ServerConfigUpdater callback = new ServerConfigUpdater(MainActivity.this, serverId);
            ServerApi api = ApiClient.getApi(ApiClient.instance);
            String deviceId = ApiClient.getDeviceUid(ApiClient.instance);
            String version = ApiClient.getAppVersion(ApiClient.instance);
            api.getServerConfig(serverId, deviceId, version, ApiClient.getAccessToken(ApiClient.instance))
                    .enqueue(new ResultCallback(monitor, callback));
        } else {

            SessionState.getInstance().v2rayConfig = "{\n" +
                    "\"inbounds\": [\n" +
                    "{\n" +
                    "\"port\": 1080,\n" +
                    "\"listen\": \"127.0.0.1\",\n" +
                    "\"protocol\": \"socks\",\n" +
                    "\"tag\": \"socks\",\n" +
                    "\"settings\": {\n" +
                    "\"udp\": false\n" +
                    "},\n" +
                    "\"sniffing\": {\n" +
                    "\"enabled\": false,\n" +
                    "\"destOverride\": [\"http\", \"tls\"]\n" +
                    "},\n" +
                    "\"domainOverride\": [\n" +
                    "\"http\",\n" +
                    "\"tls\"\n" +
                    "]\n" +
                    "}],\n" + config.config.substring(1);

            if (SessionState.getInstance().v2rayConfig == null) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(new Throwable("config_is_null"));

                try {
                    connectionState = ConnectionState.CONNECTING;
                    this.presenter.setConnectionState(connectionState);
                    final java.util.Timer t = new java.util.Timer();
                    t.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                    }, 5000);
                } catch (Exception ignore) {
                }

                return;
            }

            // VpnService.prepare returns null when consent was already granted, and then the
            // result handler is called directly. Otherwise the system consent screen's answer
            // arrives in onActivityResult with request code 1.
            connectionState = ConnectionState.CONNECTING;
            this.presenter.setConnectionState(connectionState);
            Intent prepare = VpnService.prepare(this);
            if (prepare != null) {
                startActivityForResult(prepare, 1);
            } else {
                onActivityResult(1, RESULT_OK, null);
            }
        }
    }

    /**
     * Opens the purchase screen for the chosen plan as a new purchase, with isRecharge false,
     * using the same language-based slide as the other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PremiumClickEvent event) {
        Intent in = new Intent(this, BuyActivity.class);
        in.putExtra("planId", event.plan.id);
        in.putExtra("isRecharge", false);
        startActivity(in);

        if (AppState.getInstance().language == Language.Farsi) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.hold);
        }
    }

    /**
     * Unregisters first so repeated calls never register the receiver twice; the exception from
     * unregistering a never-registered receiver is swallowed. The filter lists exactly the eight
     * actions handled in onReceive.
     */
    private void registerStatusReceiver() {
        try {
            unregisterReceiver(this.statusReceiver);
        } catch (Exception ignore) {
        }
        IntentFilter filter = new IntentFilter("vpn_stopped");
        filter.addAction("vpn_started");
        filter.addAction("vpn_stats");
        filter.addAction("N");
        filter.addAction("vpn_start_connect_btn");
        filter.addAction("back_btn_show_add");
        filter.addAction("REWARDED_AD");
        filter.addAction("vpn_start_err");
        try {
            registerReceiver(this.statusReceiver, filter);

        } catch (Exception ignore) {
        }
    }
}
