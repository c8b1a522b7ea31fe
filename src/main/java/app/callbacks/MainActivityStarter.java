package app.callbacks;

import com.lannodor.app.Activities.MainActivity;

/**
 * Runnable that puts the activity into its not-connected state.
 */
public class MainActivityStarter implements Runnable {
    public final MainActivity activity;

    public MainActivityStarter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Delegates to the activity's static helper, so it can be posted to a handler or run on
        // the UI thread.
        MainActivity.setNotConnected(activity);
    }
}
