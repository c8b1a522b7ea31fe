/*
 * Handles the result of a Play in-app update check during splash. When an update is available it
 * starts a flexible flow if allowed, otherwise an immediate one, and records the choice in the
 * activity's updateType. If no flow starts, or starting one throws, it calls onUpdateCheckFinished
 * so start-up continues.
 */
package app.callbacks;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.lannodor.app.Activities.SplashActivity;

/**
 * Callback that handles app update info result
 */
public class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final SplashActivity activity;

    public AppUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {

        // The immediate branch is reached only when an update is available but a flexible one is
        // not allowed.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                // Request code 1616 tags this flow's result, and updateType 0 marks it as
                // flexible.
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, 1616);
                activity.updateType = 0;
            } catch (IntentSender.SendIntentException e) {
                // When the flow fails to start, start-up goes on without it.
                e.printStackTrace();
                SplashActivity.onUpdateCheckFinished(activity);
            }
        } else if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // The immediate flow uses request code 2525 and sets updateType to 1.
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, 2525);
                activity.updateType = 1;
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                SplashActivity.onUpdateCheckFinished(activity);
            }
        } else {
            // no update flow started, continue to the next step.
            SplashActivity.onUpdateCheckFinished(activity);
        }
    }
}
