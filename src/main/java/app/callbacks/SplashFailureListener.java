/*
 * Lets splash start-up continue when the update-info request fails. Any failure calls
 * onUpdateCheckFinished, the same step taken when no update is available.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import com.lannodor.app.Activities.SplashActivity;

/**
 * Callback for handling app update info failure
 */
public class SplashFailureListener implements OnFailureListener {
    public final SplashActivity activity;

    public SplashFailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        SplashActivity.onUpdateCheckFinished(activity);
    }
}
