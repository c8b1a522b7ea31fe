package app.settings;

import android.view.View;

import com.lannodor.app.Activities.SettingActivity;

/**
 * Opens the premium dialog like PremiumButtonListener; it does nothing if callback is null.
 */
public class DarkPremiumButtonListener implements View.OnClickListener {
    public final SettingsView controller;

    public DarkPremiumButtonListener(SettingsView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The cast needs the callback to be a SettingActivity; any other callback type throws
        // ClassCastException.
        if (this.controller.callback != null) {
            ((SettingActivity) this.controller.callback).showDialog();
        }
    }
}
