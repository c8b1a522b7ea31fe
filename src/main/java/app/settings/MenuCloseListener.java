/*
 * Click handler for a MenuPanel that reports onStateChanged(true) to the panel's actions callback
 * when one is set.
 */
package app.settings;

import android.view.View;

public class MenuCloseListener implements View.OnClickListener {

    public final MenuPanel owner;

    public MenuCloseListener(MenuPanel owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

        if (owner.actions != null) {
            owner.actions.onStateChanged(true);
        }
    }
}
