/*
 * Click handler that finishes the settings activity held in the shared SettingsView callback, then
 * clears that callback so handlers checking it afterwards do nothing.
 */
package app.settings;

import android.view.View;

import com.lannodor.app.Activities.SettingActivity;

public class CloseClickListener implements View.OnClickListener {
    public final SettingsView controller;

    public CloseClickListener(SettingsView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.callback != null) {
            ((SettingActivity) this.controller.callback).finish();
        }
        this.controller.callback = null;
    }
}
