package app.home;

import android.view.View;

/**
 * Posted to run later; it switches back from the second loading animation to the first.
 */
public class LoadingSwitcher implements Runnable {

    public final LoadingAnimations loading;

    public LoadingSwitcher(LoadingAnimations loading) {
        this.loading = loading;
    }

    @Override
    public void run() {
        loading.loadingView2.setVisibility(View.GONE);
        loading.loadingView1.setVisibility(View.VISIBLE);
    }
}
