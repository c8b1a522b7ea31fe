package app.home;

import android.animation.AnimatorListenerAdapter;

/**
 * The disconnected animation plays once and holds its last frame: nothing follows its end.
 */
public class DisconnectedAnimationListener extends AnimatorListenerAdapter {
    /**
     * No callback is overridden, so every animator event falls to the adapter's empty handlers.
     */
    public final LoadingAnimations loading;

    public DisconnectedAnimationListener(LoadingAnimations loading) {
        this.loading = loading;
    }
}
