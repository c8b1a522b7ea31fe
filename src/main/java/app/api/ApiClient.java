/*
 * Keeps one shared ApiClient. getInstance creates it on first use and gives it the caller's
 * context on every call. Static helpers read the device id, the version tag and the access token
 * from SessionState; the token falls back to stored preferences. getApi builds the Retrofit
 * service once and caches it. enqueue calls the listener's start and then hands the call to a
 * ResponseCallback.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.state.SessionState;

import app.util.LocaleUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public class Lock {
    }

    public class SyncMonitor {
    }

    public Lock lock = new Lock();
    public SyncMonitor monitor = new SyncMonitor();
    public Context context;

    public static ApiClient instance;

    public static ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient();
        // Set on every call, so every holder of the instance sees the context passed most
        // recently.
        instance.context = context;
        return instance;
    }

    public static String getDeviceUid(ApiClient x) {
        return SessionState.getInstance().deviceUid;
    }

    public static String getAppVersion(ApiClient x) {
        return "android_1.2.0";
    }

    public static String getAccessToken(ApiClient x) {
        // A token in SessionState wins over the stored one; if reading preferences throws, the
        // result is null, the same as having no stored token.
        if (SessionState.getInstance().token != null)
            return SessionState.getInstance().token;
        try {
            SharedPreferences prefs = LocaleUtils.getPreferences(x.context);
            return prefs.getString("PREFF_ACCESS_TOKEN", null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void enqueue(ApiClient api, Call call, RequestListener listener) {
        // start runs before the call is queued, so the listener sees it before any response
        // callback.
        if (listener != null) listener.start();
        call.enqueue(new ResponseCallback(api, listener));
    }

    public ServerApi api;

    public static ServerApi getApi(ApiClient x) {
        // The service is built only on the first call. Later calls reuse it, so changes to
        // NetworkConfig made after that are not picked up.
        if (x.api == null) {
            // The base URL must end in "/"; otherwise relative endpoint paths would replace its
            // final segment (Retrofit checks this).
            x.api = new Retrofit.Builder().baseUrl(NetworkConfig.baseUrl())
                    .addConverterFactory(GsonConverterFactory.create(NetworkConfig.gson))
                    .client(NetworkConfig.okHttpClient).build().create(ServerApi.class);
        }
        return x.api;
    }
}
