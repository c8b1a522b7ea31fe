package app.api.response.user;

import android.content.SharedPreferences;

import app.api.model.UserProfile;
import app.api.response.BaseResponse;
import app.state.SessionState;
import app.util.LocaleUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The registration answer: the access token, kept in the session and stored for later starts.
 */
public class RegisterResponse extends BaseResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("user")
    public UserProfile user;

    @Override
    public boolean applyResult() {
        // Session and preferences both take the token before the null check, so a missing token is
        // written too and the result is false.
        SessionState.getInstance().token = token;
        SharedPreferences.Editor editor = LocaleUtils.getPreferences(context).edit();
        editor.putString("PREFF_ACCESS_TOKEN", token);
        editor.apply();
        return token != null;
    }
}
