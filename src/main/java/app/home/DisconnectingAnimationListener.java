package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.model.ConnectionState;

/**
 * Replays the disconnecting animation for as long as the button stays in DISCONNECTING.
 */
public class DisconnectingAnimationListener extends AnimatorListenerAdapter {
    public final LoadingAnimations loading;

    public DisconnectingAnimationListener(LoadingAnimations loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is read at each end, so once it leaves DISCONNECTING the loop stops after the
        // current run.
        if (loading.state == ConnectionState.DISCONNECTING) {
            loading.disconnectingAnimation.playAnimation();
        }
    }
}
