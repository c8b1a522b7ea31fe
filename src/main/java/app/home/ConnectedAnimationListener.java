package app.home;

import android.animation.AnimatorListenerAdapter;

/**
 * The connected animation plays once and holds its last frame: nothing follows its end.
 */
public class ConnectedAnimationListener extends AnimatorListenerAdapter {
    /**
     * No callback is overridden, so every animator event falls to the adapter's empty handlers.
     */
    public final LoadingAnimations loading;

    public ConnectedAnimationListener(LoadingAnimations loading) {
        this.loading = loading;
    }
}
