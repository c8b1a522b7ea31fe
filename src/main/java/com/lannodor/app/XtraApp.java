package com.lannodor.app;

import android.app.Application;

import app.ServerListCallback;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.response.CountryResponse;
import app.state.AppState;
import app.state.SessionState;

import n.b;

public class XtraApp extends Application {

    public static XtraApp instance;
    public int currentPlanIndex = 0;

    /**
     * Requests servers for the country at currentPlanIndex. Once the index reaches the list size,
     * autoRenew is cleared and nothing is sent. This method never advances the index.
     */
    public static void requestPlan(XtraApp _this) {
        if (_this.currentPlanIndex < AppState.getInstance().countries.size()) {
            int id = AppState.getInstance().countries.get(_this.currentPlanIndex).id;
            ApiClient.Requests requests = ApiClient.getInstance(_this).requests;
            ServerListCallback callback = new ServerListCallback(_this);
            // A null requests ends in a NullPointerException before any call is built.
            if (requests == null) {
                throw null;
            }
            ApiService service = ApiClient.getService(ApiClient.instance);
            String token = ApiClient.getToken(ApiClient.instance);
            ApiClient.ensureReady(ApiClient.instance);
            b<CountryResponse> call = service.getCountryServers(id, token, "android_1.2.0",
                    ApiClient.getDeviceInfo(ApiClient.instance));
            ApiClient.enqueue(ApiClient.instance, call, callback);
        } else {
            SessionState.getInstance().autoRenew = false;
        }
    }

    @Override
    public void onCreate() {
        // instance is assigned before super.onCreate() so it is already set during that call.
        instance = this;
        super.onCreate();

        // System properties are process-wide, so values set at startup are visible to any later
        // reader in this process.
        System.setProperty("dns.server", "8.8.8.8");
        System.setProperty("dns.fallback.server", "208.67.222.222");

        System.getProperty("dns.server");
        System.getProperty("dns.fallback.server");
    }
}
