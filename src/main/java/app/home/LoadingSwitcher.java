/*
 * A Runnable that switches the shared LoadingAnimations from the connecting view back to the
 * disconnected view; the other two views keep their visibility.
 */
package app.home;

import android.view.View;

public class LoadingSwitcher implements Runnable {

    public final LoadingAnimations loading;

    public LoadingSwitcher(LoadingAnimations loading) {
        this.loading = loading;
    }

    @Override
    public void run() {
        loading.connectingAnimation.setVisibility(View.GONE);
        loading.disconnectedAnimation.setVisibility(View.VISIBLE);
    }
}
