/*
 * Puts the answer's user profile into the shared session as its account.
 */
package app.api.response.user;

import app.api.model.UserProfile;
import app.api.response.BaseResponse;
import app.state.SessionState;

import com.google.gson.annotations.SerializedName;

/**
 * The profile of the registered device.
 */
public class UserProfileResponse extends BaseResponse {

    @SerializedName("user")
    public UserProfile user;

    @Override
    public boolean applyResult() {
        // The account is overwritten even when user is null, so a body without it clears the
        // stored account.
        SessionState.getInstance().account = user;
        return user != null;
    }
}
