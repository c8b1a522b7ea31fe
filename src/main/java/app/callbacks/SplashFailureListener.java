package app.callbacks;

import c.f.b.d.a.i.b;

import com.lannodor.app.Activities.SplashActivity;

/**
 * Callback for handling app update info failure
 */
public class SplashFailureListener implements b {
    public final SplashActivity activity;

    public SplashFailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e) {
        SplashActivity.onUpdateCheckFinished(activity);
    }
}
