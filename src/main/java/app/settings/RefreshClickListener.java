package app.settings;

import android.view.View;

import com.lannodor.app.Activities.SettingActivity;

/**
 * Asks the settings activity to run A; it does nothing if callback has been cleared.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final SettingsView controller;

    public RefreshClickListener(SettingsView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.callback != null) {
            ((SettingActivity) this.controller.callback).showDialog();
        }
    }
}
