/*
 * Application class that keeps a static reference to itself and fetches server lists one country
 * at a time. requestCountryServers sends a getCountry request for the country at countryIndex,
 * with the device id, app version and access token from ApiClient, and hands the reply to a
 * ServerListCallback. onCreate publishes the instance and sets the dns.server and
 * dns.fallback.server system properties.
 */
package com.lannodor.app;

import android.app.Application;

import app.ServerListCallback;
import app.api.ApiClient;
import app.api.ServerApi;
import app.api.response.CountryResponse;
import app.state.AppState;
import app.state.SessionState;

import retrofit2.Call;

public class XtraApp extends Application {

    /**
     * This is set first thing in onCreate and is null until the application has been created.
     */
    public static XtraApp instance;
    /**
     * Position in AppState.countries of the next country to request, starting at 0.
     */
    public int countryIndex = 0;

    /**
     * Requests servers for the country at countryIndex. Once the index reaches the list size,
     * loadingServers is cleared and nothing is sent. ServerListCallback advances the index.
     */
    public static void requestCountryServers(XtraApp _this) {
        // Example: with 3 countries, indexes 0, 1 and 2 send requests, and index 3 ends the
        // loading.
        if (_this.countryIndex < AppState.getInstance().countries.size()) {
            int id = AppState.getInstance().countries.get(_this.countryIndex).id;
            ApiClient.Lock requests = ApiClient.getInstance(_this).lock;
            ServerListCallback callback = new ServerListCallback(_this);
            // A null lock from ApiClient throws before any request is built.
            if (requests == null) {
                throw null;
            }
            ServerApi service = ApiClient.getApi(ApiClient.instance);
            String deviceId = ApiClient.getDeviceUid(ApiClient.instance);
            String version = ApiClient.getAppVersion(ApiClient.instance);
            Call<CountryResponse> call = service.getCountry(id, deviceId, version,
                    ApiClient.getAccessToken(ApiClient.instance));
            ApiClient.enqueue(ApiClient.instance, call, callback);
        } else {
            SessionState.getInstance().loadingServers = false;
        }
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        System.setProperty("dns.server", "8.8.8.8");
        System.setProperty("dns.fallback.server", "208.67.222.222");

        System.getProperty("dns.server");
        System.getProperty("dns.fallback.server");
    }
}
