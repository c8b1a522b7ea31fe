/*
 * Base class for Gson-parsed responses. Subclasses apply their data to app state in applyResult.
 * dispatchResult runs applyResult on the captured body and then tells the listener onFinish before
 * onSuccess.
 */
package app.api.response;

import android.content.Context;

import app.api.RequestListener;
import app.api.ResponseCallback.Dispatch;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponse<T> {

    public Context context;

    @SerializedName("result")
    public Boolean success;

    @SerializedName("error")
    public ApiResponse<T> error;

    public abstract boolean applyResult();

    public void dispatchResult(Response response) {
        // Any Response that is not a Dispatch throws ClassCastException here.
        Dispatch dispatch = (Dispatch) response;
        ((BaseResponse) dispatch.captured.body()).applyResult();
        RequestListener listener = dispatch.callback.listener;
        if (listener != null) {
            listener.onFinish();
            dispatch.callback.listener.onSuccess(dispatch.captured.body());
        }
    }
}
