package app.callbacks;

import android.content.IntentSender;

import c.f.b.d.a.a.a_2;
import c.f.b.d.a.a.u;
import c.f.b.d.a.i.c_2;

import com.lannodor.app.Activities.SplashActivity;

/**
 * Callback that handles app update info result
 */
public class AppUpdateListener implements c_2<a_2> {
    public final SplashActivity activity;

    public AppUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(a_2 updateInfo) {
        u updateInfoImpl = (u) updateInfo;

        // Type 0 is tried first, with request code 1616; updateType records which flow was
        // started.
        if (updateInfoImpl.c == 2 && updateInfo.a(c.f.b.d.a.a.c_2.a(0)) != null) {
            try {
                activity.appUpdateManager.d(updateInfo, 0, activity, 1616);
                activity.updateType = 0;
            } catch (IntentSender.SendIntentException e) {
                // When the flow fails to start, onUpdateCheckFinished is not called here.
                e.printStackTrace();
            }
        } else if (updateInfoImpl.c == 2 && updateInfo.a(c.f.b.d.a.a.c_2.a(1)) != null) {
            try {
                activity.appUpdateManager.d(updateInfo, 1, activity, 2525);
                activity.updateType = 1;
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            // no update flow started, continue to the next step.
            SplashActivity.onUpdateCheckFinished(activity);
        }
    }
}
