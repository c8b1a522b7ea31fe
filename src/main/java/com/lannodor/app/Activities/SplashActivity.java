package com.lannodor.app.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiClient;
import app.api.RequestListener;
import app.api.ServerApi;
import app.callbacks.AppUpdateListener;
import app.callbacks.SplashFailureListener;
import app.callbacks.SplashRegisterCallback;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.XtraApp;

/**
 * The launcher: loads the stored choices, checks for an app update, registers the device when no
 * access token is stored, loads the countries, starts loading their servers and opens
 * MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    public AppUpdateManager appUpdateManager;
    /**
     * The update flow started: 0 flexible, 1 immediate, -1 none.
     */
    public int updateType = -1;
    public boolean needsRegister;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.appVersion)).setText("v 1.2.0");

        // The stored choices are loaded before the update check, so every later step sees the
        // chosen language, theme and floating mode.
        AppState appState = AppState.getInstance();
        appState.language = LocaleUtils.getLanguage(this);
        // The stored flag is true for dark mode, dark by default.
        appState.theme = LocaleUtils.getPreferences(this).getBoolean("PREFF_APP_VIEW_MODE", true) ? Theme.dark : Theme.light;
        appState.floatingMode = LocaleUtils.isOverlayEnabled(this);
        // An id already in memory is kept. The stored one is read only when none is set.
        if (SessionState.getInstance().deviceUid == null)
            SessionState.getInstance().deviceUid = LocaleUtils.getPreferences(this).getString("PREFF_DEVICE_UID", null);

        // Start-up goes no further here. It resumes after the check, and onUpdateCheckFinished is
        // called when an update flow returns.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new AppUpdateListener(this))
                .addOnFailureListener(new SplashFailureListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update flows (1616 flexible, 2525 immediate) have ended, accepted or not.
        if (requestCode == 1616 || requestCode == 2525) {
            onUpdateCheckFinished(this);
        }
    }

    /**
     * Registers the device when no access token is stored; otherwise goes on at once.
     */
    public static void onUpdateCheckFinished(SplashActivity activity) {
        ApiClient client = ApiClient.getInstance(activity);
        // The result is kept on the activity so that later steps can see whether this start
        // registered the device.
        activity.needsRegister = ApiClient.getAccessToken(client) == null;
        if (!activity.needsRegister) {
            activity.continueStartup();
        } else if (SessionState.getInstance().deviceUid != null) {
            activity.register();
        } else {
            // A device id is issued first; it is the X-DEVICE-UID of the registration.
            ApiClient.enqueue(client, ApiClient.getApi(client).getUserUuid(ApiClient.getAppVersion(client)),
                    new StartupListener(activity) {
                        @Override
                        public void onSuccess(Object result) {
                            // register() reads the device id through ApiClient again, after this
                            // answer; the id is not captured before the request.
                            activity.register();
                        }
                    });
        }
    }

    public void register() {
        ApiClient client = ApiClient.getInstance(this);
        ApiClient.enqueue(client, ApiClient.getApi(client).registerUser(ApiClient.getDeviceUid(client),
                ApiClient.getAppVersion(client)), new SplashRegisterCallback(this));
    }

    /**
     * Loads the countries, selects the first one when none is selected yet, starts loading each
     * country's servers and opens the home screen.
     */
    public void continueStartup() {
        ApiClient client = ApiClient.getInstance(this);
        ServerApi api = ApiClient.getApi(client);
        ApiClient.enqueue(client, api.getCountries(ApiClient.getDeviceUid(client), ApiClient.getAppVersion(client),
                ApiClient.getAccessToken(client)), new StartupListener(this) {
            @Override
            public void onSuccess(Object result) {
                AppState appState = AppState.getInstance();
                // A selection that still exists is kept. With an empty list, the selection is left
                // as it is.
                if (appState.findCountry(Country.selectedCountryId) == null && !appState.countries.isEmpty())
                    Country.selectedCountryId = appState.countries.get(0).id;
                XtraApp app = (XtraApp) getApplication();
                // Loading begins at the first country. loadingServers is set before the request,
                // and it is false again once all countries have loaded.
                app.countryIndex = 0;
                SessionState.getInstance().loadingServers = true;
                XtraApp.requestCountryServers(app);
                // The home screen opens without waiting for the server lists.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing here keeps Back from returning to the splash screen.
                finish();
            }
        });
    }

    public static void onRegisterValidationFailed(SplashActivity activity) {
        activity.showMessage("\u062b\u0628\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u067e\u0630\u06cc\u0631\u0641\u062a\u0647 \u0646\u0634\u062f",
                "This device could not be registered");
    }

    public static void onRegisterFailed(SplashActivity activity) {
        activity.showMessage("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f",
                "Could not reach the server");
    }

    /**
     * Farsi is shown only for Language.Farsi; every other language gets the English text.
     */
    public void showMessage(String farsi, String english) {
        Toast.makeText(this, AppState.getInstance().language == Language.Farsi ? farsi : english,
                Toast.LENGTH_LONG).show();
    }

    /**
     * A start-up request: a failure tells the user, a success goes on.
     */
    public abstract static class StartupListener implements RequestListener {
        public final SplashActivity activity;

        public StartupListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Integer code) {
            // Every failure code, 0 included, shows the same message. Start-up then stops, and
            // nothing retries.
            onRegisterFailed(activity);
        }

        @Override
        public void start() {
        }

        @Override
        public void onFinish() {
        }
    }
}
