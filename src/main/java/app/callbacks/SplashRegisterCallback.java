/*
 * Receives the splash registration result. A 422 status goes to the validation-failure handler,
 * any other failure to the general one, and success clears needsRegister and resumes start-up.
 */
package app.callbacks;

import app.api.response.user.RegisterResponse;

import app.api.RequestListener;

import com.lannodor.app.Activities.SplashActivity;

/**
 * Callback to handle register result and response
 */
public class SplashRegisterCallback implements RequestListener {
    public final SplashActivity activity;

    public SplashRegisterCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {

    }

    @Override
    public void onFailure(Integer progress) {
        String message = "REGISTER : Failed " + progress;
        if (progress == 422) { // validation error
            SplashActivity.onRegisterValidationFailed(activity);
        } else {
            SplashActivity.onRegisterFailed(activity);
        }
    }

    @Override
    public void onSuccess(Object response) {
        RegisterResponse res = (RegisterResponse) response;
        // needsRegister is cleared before continueStartup runs, so that method already sees the
        // flag off.
        activity.needsRegister = false;
        activity.continueStartup();
    }

    @Override
    public void onFinish() {

    }
}
