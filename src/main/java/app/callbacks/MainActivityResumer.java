package app.callbacks;

import com.lannodor.app.Activities.MainActivity;

/**
 * Runnable that puts the activity into its connected state.
 */
public class MainActivityResumer implements Runnable {
    public final MainActivity activity;

    public MainActivityResumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Delegates to the activity's static helper so the state change can be scheduled as a
        // Runnable.
        MainActivity.setConnected(activity);
    }
}
