package app.settings;

import android.view.View;

import com.lannodor.app.Activities.SettingActivity;

/**
 * Opens the premium dialog through the settings activity; it does nothing if callback has been
 * cleared.
 */
public class PremiumButtonListener implements View.OnClickListener {
    public final SettingsView controller;

    public PremiumButtonListener(SettingsView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The callback must be a SettingActivity, or the cast throws ClassCastException.
        if (this.controller.callback != null) {
            ((SettingActivity) this.controller.callback).showDialog();
        }
    }
}
