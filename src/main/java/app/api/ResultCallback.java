package app.api;

import app.callbacks.ServerConfigUpdater;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the listener to be a ServerConfigUpdater; any other listener type throws
 * ClassCastException.
 */
public class ResultCallback implements Callback<ResponseBody> {

    public final ResultListener listener;

    public ResultCallback(ApiClient.SyncMonitor monitor, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        // On success the response body text is handed to the listener as the server config; a
        // failure while reading it is only logged.
        if (response.isSuccessful()) {

            if (listener != null) {
                ServerConfigUpdater updater = (ServerConfigUpdater) listener;
                try {
                    updater.setServerConfig(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (listener != null) {
                ServerConfigUpdater updater = (ServerConfigUpdater) listener;
                String s = "failed" + response.code();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();

        if (listener != null) {
            ServerConfigUpdater updater = (ServerConfigUpdater) listener;
            String s = "failed" + String.valueOf(Integer.valueOf(0));
        }
    }
}
