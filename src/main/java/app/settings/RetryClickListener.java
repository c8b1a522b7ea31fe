package app.settings;

import android.view.View;

import com.lannodor.app.Activities.SettingActivity;

/**
 * Calls the same A action as RefreshClickListener; it does nothing if callback is null.
 */
public class RetryClickListener implements View.OnClickListener {
    public final SettingsView controller;

    public RetryClickListener(SettingsView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.callback != null) {
            ((SettingActivity) this.controller.callback).showDialog();
        }
    }
}
