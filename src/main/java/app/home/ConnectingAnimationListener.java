package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.model.ConnectionState;

/**
 * Replays the connecting animation for as long as the button stays in CONNECTING.
 */
public class ConnectingAnimationListener extends AnimatorListenerAdapter {
    public final LoadingAnimations loading;

    public ConnectingAnimationListener(LoadingAnimations loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is read at each end, so once it leaves CONNECTING the loop stops after the
        // current run.
        if (loading.state == ConnectionState.CONNECTING) {
            loading.connectingAnimation.playAnimation();
        }
    }
}
