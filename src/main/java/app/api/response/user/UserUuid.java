package app.api.response.user;

import app.api.response.BaseResponse;
import app.state.SessionState;
import app.util.LocaleUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A device id issued by the server; it becomes the X-DEVICE-UID of every later request and is
 * stored for later starts.
 */
public class UserUuid extends BaseResponse {

    @SerializedName("uuid")
    public String uuid;

    @Override
    public boolean applyResult() {
        // Session and preferences take the uuid before the null check, so a missing uuid is
        // written as well and the result is false.
        SessionState.getInstance().deviceUid = uuid;
        LocaleUtils.getPreferences(context).edit().putString("PREFF_DEVICE_UID", uuid).apply();
        return uuid != null;
    }
}
