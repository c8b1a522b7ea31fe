package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.state.SessionState;

import app.util.LocaleUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import k.t;
import k.x;

import n.o;
import n.p;
import n.r;

public class ApiClient {

    public class Lock {
    }

    public class SyncMonitor {
    }

    public Lock lock = new Lock();
    public SyncMonitor monitor = new SyncMonitor();
    public Context context;

    public static ApiClient instance;

    /**
     * Returns one shared client per process; each call overwrites the stored context with the
     * caller's, so preference reads use whichever context asked last.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient();
        instance.context = context;
        return instance;
    }

    public static String getServerKey(ApiClient x) {
        return SessionState.getInstance().server;
    }

    public static String getAppVersion(ApiClient x) {
        String v = "android_1.2.0";
        return v;
    }

    /**
     * The in-memory session token wins; the stored preference is read only when it is null, and
     * any failure reading it yields null instead of throwing.
     */
    public static String getAccessToken(ApiClient x) {
        if (SessionState.getInstance().token != null)
            return SessionState.getInstance().token;
        try {
            SharedPreferences prefs = LocaleUtils.getPreferences(x.context);
            return prefs.getString("PREFF_ACCESS_TOKEN", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The listener's start() fires before the call is queued, so it runs even if the request fails
     * at once.
     */
    public static void enqueue(ApiClient api, n.b call, RequestListener listener) {
        if (listener != null) listener.start();
        call.v0(new ResponseCallback(api, listener));
    }

    public ServerApi api;

    /**
     * Builds the service proxy once and caches it on this instance; later calls return the same
     * proxy.
     */
    public static ServerApi getApi(ApiClient x) {
        if (x.api == null) {
            // The base builder is shared through NetworkConfig, so the URL and converter are set
            // up only on the first build.
            if (NetworkConfig.retrofit == null) {
                p.a_2 newBuilder = new p.a_2();
                r.b("https://api.backend.example/", "baseUrl == null");
                t baseUrl = t.m("https://api.backend.example/");
                if (baseUrl == null) {
                    throw new IllegalArgumentException("Illegal URL: https://api.backend.example/");
                }
                r.b(baseUrl, "baseUrl == null");
                List<String> segments = baseUrl.f;
                // The base URL's last path segment must be empty, meaning it ends in "/";
                // otherwise relative endpoint paths would replace its final segment.
                if (!"".equals(segments.get(segments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                newBuilder.c = baseUrl;
                c.f.c.e_2 gson = NetworkConfig.gson;
                n.s.a.a_2 converterFactory = new n.s.a.a_2(gson);
                List<n.e_2.a_2> converterFactories = newBuilder.d;
                r.b(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                NetworkConfig.retrofit = newBuilder;
            }
            p.a_2 builder = NetworkConfig.retrofit;
            x client = NetworkConfig.okHttpClient;
            r.b(client, "client == null");
            r.b(client, "factory == null");
            builder.b = client;
            if (builder.c == null) {
                throw new IllegalStateException("Base URL required.");
            }
            Executor executor = builder.a.b();
            // Copies the builder's lists so the platform adapter added here does not pile up in
            // the shared builder on each build.
            ArrayList callAdapterFactories = new ArrayList<>(builder.e);
            callAdapterFactories.add(builder.a.a(executor));
            ArrayList converterFactoryList = new ArrayList<>(builder.d);
            p retrofit = new p(client, builder.c, converterFactoryList, callAdapterFactories, executor, false);
            if (!ServerApi.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (ServerApi.class.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            // When the eager flag is set, every non-default method is parsed up front so bad
            // declarations fail here instead of on first use; it is passed as false above.
            if (retrofit.f) {
                n.l_2 platform = n.l_2.a;
                for (Method method : ServerApi.class.getDeclaredMethods()) {
                    if (!platform.d(method)) {
                        retrofit.b(method);
                    }
                }
            }
            x.api = (ServerApi) Proxy.newProxyInstance(ServerApi.class.getClassLoader(),
                    new Class[]{ServerApi.class}, new o(retrofit, ServerApi.class));
        }
        return x.api;
    }
}
