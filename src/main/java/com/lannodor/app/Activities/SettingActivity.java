/*
 * Shows the settings screen and turns the floating overlay mode on or off. setOverlayPermission,
 * reached through SettingCallback, stores the choice via LocaleUtils and AppState.floatingMode
 * when overlays are being turned off or the permission is already granted. Otherwise it opens the
 * system overlay-permission screen, and onActivityResult rechecks the permission before updating
 * the SettingsView toggle, the stored flag and the state. showDialog replaces any open premium
 * dialog, and finish slides out by language.
 */
package com.lannodor.app.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.select.PremiumFragment;
import app.model.Language;
import app.settings.SettingsView;
import app.state.AppState;
import app.ui.callback.SettingCallback;
import app.util.LocaleUtils;

import com.lannodor.app.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SettingActivity extends AppCompatActivity
        implements SettingCallback {
    public View faView;
    /**
     * This is built in onCreate over faView, and onActivityResult updates its floating-mode
     * toggle.
     */
    public SettingsView overlayPermissionHelper;

    @Override
    public void showDialog() {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm == null) {
            throw null;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dialog = new PremiumFragment();
        dialog.setCancelable(true);
        dialog.show(ft, "dialog");
    }

    @Override
    public void finish() {
        super.finish();
        if (AppState.getInstance().language == Language.Farsi) {
            this.overridePendingTransition(0, R.anim.slide_out_right);
        } else {
            this.overridePendingTransition(0, R.anim.slide_out_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = "ON ACTIVITY RESULT : requestCode= " + requestCode + " resultCode= " + resultCode +
                " neepPer= " + this.needsOverlayPermission();
        // The outcome is judged by rechecking the permission, not by requestCode or resultCode.
        if (!this.needsOverlayPermission()) {
            this.overlayPermissionHelper.setFloatingMode(true);
            LocaleUtils.setOverlayEnabled(this, true);
            AppState.getInstance().floatingMode = true;
        } else {
            // While the permission is still missing, only the toggle is reset. The stored flag and
            // AppState are left as they were.
            this.overlayPermissionHelper.setFloatingMode(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_setting);
        this.faView = this.findViewById(R.id.view_fa);
        this.overlayPermissionHelper = new SettingsView(this, this.faView, this);
        String v = "v 1.2.0\u200d";
        ((TextView) this.findViewById(R.id.version)).setText(v);
    }

    /**
     * Returns true while the app may not yet draw over other apps.
     */
    public final Boolean needsOverlayPermission() {
        boolean permission = Settings.canDrawOverlays(this);
        return !permission;
    }

    @Override
    public void setOverlayPermission(Boolean value) {
        if (value) {
            if (this.needsOverlayPermission()) {
                // Request code 25 is passed, but onActivityResult treats every result the same
                // way.
                this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse(new StringBuilder("package:").append(this.getPackageName()).toString())),
                        25);
            } else {
                // The permission is already granted, so floating mode is turned on without leaving
                // the screen.
                LocaleUtils.setOverlayEnabled(this, true);
                AppState.getInstance().floatingMode = true;
            }
        } else {
            LocaleUtils.setOverlayEnabled(this, false);
            AppState.getInstance().floatingMode = false;
        }
    }
}
