/*
 * Turns the toggle's state-change ratio into an overlay-permission request on the settings
 * activity: ratio 0 passes false and ratio 1 passes true.
 */
package app.settings;

import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.lannodor.app.Activities.SettingActivity;

import app.pager.core.Direction;

public class FloatingModeListener implements JellyToggleButton.OnStateChangeListener {
    public final SettingsView view;

    public FloatingModeListener(SettingsView view) {
        this.view = view;
    }

    @Override
    public void onStateChange(float ratio, Direction direction, JellyToggleButton jellyToggleButton) {
        // Values in between, such as 0.5, match neither exact comparison and are ignored; a null
        // callback also skips the call.
        if(ratio == 0){
            if (this.view.callback != null) {
                ((SettingActivity) this.view.callback).setOverlayPermission(false);
            }
        }else if(ratio == 1){
            if (this.view.callback != null) {
                ((SettingActivity) this.view.callback).setOverlayPermission(true);
            }

        }
    }
}
