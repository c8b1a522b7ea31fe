package app.settings;

import android.view.View;

/**
 * Forwards a back click to the owner's actions as onStateChanged(true). It does nothing when
 * actions is null.
 */
public class BackClickListener2 implements View.OnClickListener {

    public final MenuPanel owner;

    public BackClickListener2(MenuPanel owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {

        if (owner.actions != null) {
            owner.actions.onStateChanged(true);
        }
    }
}
