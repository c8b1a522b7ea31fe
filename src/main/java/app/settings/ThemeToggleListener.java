/*
 * Turns a settled JellyToggleButton position into a theme: LEFT stores light, any other direction
 * stores dark, then the owning MenuPanel re-applies its layout and the host context is told the
 * theme changed.
 */
package app.settings;

import com.nightonke.jellytogglebutton.JellyToggleButton;

import app.pager.core.Direction;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.StatusListener;

public class ThemeToggleListener implements JellyToggleButton.OnStateChangeListener {

    public final MenuPanel owner;

    public ThemeToggleListener(MenuPanel owner) {
        this.owner = owner;
    }
    @Override
    public void onStateChange(float progress, Direction state, JellyToggleButton jtb) {

        // Only react once the toggle animation has settled on either end
        if (progress == 1 || progress == 0) {
            if (state == Direction.LEFT) {
                AppState.getInstance().setTheme(Theme.light, owner.context);
            } else {
                AppState.getInstance().setTheme(Theme.dark,owner.context);

            }
            // owner.context must implement StatusListener, or the cast on the next line throws
            // ClassCastException after the theme is already saved.
            owner. applyLayout();
            ((StatusListener) (owner.context)).onThemeChanged();
        }
    }
}
