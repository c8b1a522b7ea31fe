/*
 * Drives the app's Retrofit API through ApiClient against the Backend stub, which records each
 * request it receives as a map of method, path, status, headers and body in Backend.requests. Each
 * test starts from AppRun.fresh(). send enqueues a call the way the app does and waits on the main
 * looper for the listener's onFinish. onWorker runs Room queries and blocking execute() calls on
 * their own thread. Most tests register first, calling the uuid endpoint and then register, so
 * that later calls carry a device uid and token. The tests check headers and the encryption
 * envelope, the state the answers leave in AppState, SessionState and preferences, failure codes,
 * the ETag store and server lists loaded one country at a time.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.response.user.RegisterResponse;
import app.cache.DecryptedResponse;
import app.cache.DecryptedResponseDao;
import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import backend.Backend;

import com.lannodor.app.Database.AppDatabase;
import com.lannodor.app.Models.Country;
import com.lannodor.app.XtraApp;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testing.AppRun;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** The network layer against the backend replacement (stubs/server), joined as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** Keeps what reached it. */
    static class Outcome implements RequestListener<Object> {
        Object result;
        Integer code;
        /**
         * Only onFinish sets this flag, and send waits on it. result stays null on failure, and
         * code stays null on success.
         */
        boolean finished;

        @Override public void onSuccess(Object result) { this.result = result; }
        @Override public void onFailure(Integer code) { this.code = code; }
        @Override public void start() { }
        @Override public void onFinish() { finished = true; }
    }

    XtraApp app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.fresh();
    }

    /** Enqueues the call as the app does and runs the main looper until the listener has its answer. */
    static Outcome send(Call<?> call) throws InterruptedException {
        Outcome outcome = new Outcome();
        ApiClient.enqueue(ApiClient.instance, call, outcome);
        // Waiting on finished rather than on result lets failures end the wait as well.
        AppRun.await(() -> outcome.finished);
        return outcome;
    }

    /** Room and blocking calls refuse the main thread. */
    static <T> T onWorker(Callable<T> job) throws Exception {
        // get blocks the calling thread until the job has run and rethrows the job's exception
        // wrapped in an ExecutionException, so the test still fails on it.
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        return task.get();
    }

    static ServerApi api() { return ApiClient.getApi(ApiClient.instance); }
    static String uid() { return ApiClient.getDeviceUid(ApiClient.instance); }
    static String version() { return ApiClient.getAppVersion(ApiClient.instance); }
    static String token() { return ApiClient.getAccessToken(ApiClient.instance); }

    static Outcome register() throws InterruptedException {
        // The uuid call has to come first, and its outcome is thrown away. Only the registration
        // outcome is returned.
        send(api().getUserUuid(version()));
        return send(api().registerUser(uid(), version()));
    }

    static Outcome countries() throws InterruptedException {
        return send(api().getCountries(uid(), version(), token()));
    }

    static Map<String, String> last() {
        // The most recent recorded request. This throws if nothing has been recorded yet.
        return Backend.requests.get(Backend.requests.size() - 1);
    }

    static DecryptedResponseDao dao() {
        return AppDatabase.instance.decryptedResponseDao();
    }

    @Test
    public void everyCallCarriesItsHeadersAndTheEnvelope() throws Exception {
        register();
        send(api().getUserProfile(uid(), version(), 1));
        countries();
        send(api().getCountry(3, uid(), version(), token()));
        // execute() is blocking, so the config call runs through onWorker and is not enqueued.
        String config = onWorker(() -> api().getServerConfig(31, uid(), version(), token()).execute().body().string());

        List<String> paths = new ArrayList<>();
        // Iterates over a snapshot of the recorded list.
        for (Map<String, String> r : new ArrayList<>(Backend.requests)) {
            paths.add(r.get("method") + " " + r.get("path"));
            assertEquals("200", r.get("status"));
            assertEquals("android_1.2.0", r.get("x-app-version"));
            assertEquals("1", r.get("encryption"));
            assertEquals("text/plain; charset=utf-8", r.get("content-type"));
            // The first request, GET uuid, goes out before the device uid is known, so it carries
            // an empty x-device-uid. Every request after it carries the uid.
            assertEquals(paths.size() == 1 ? "" : uid(), r.get("x-device-uid"));
            // Only the server endpoints send the token. Requests to the users endpoints carry no
            // authorization header at all.
            assertEquals(r.get("path").contains("/servers/") ? token() : null, r.get("authorization"));
        }
        assertEquals(List.of("GET /api/users/uuid", "POST /api/users/", "GET /api/users/",
                "GET /api/servers/countries/", "GET /api/servers/countries/3", "GET /api/servers/31/config"), paths);
        assertEquals("", Backend.requests.get(1).get("body")); // a Fernet token of the empty body
        // Index 2 is GET /api/users/, the profile call made with 1 as its last argument.
        assertEquals("1", Backend.requests.get(2).get("debug"));
        assertTrue(config, config.startsWith("{\"log\""));
    }

    @Test
    public void registrationKeepsTheToken() throws Exception {
        // Only a successful call sets result, so the cast also fails the test if registration did
        // not succeed.
        RegisterResponse registered = (RegisterResponse) register().result;

        assertEquals(uid(), registered.user.uuid);
        assertEquals(registered.token, SessionState.getInstance().token);
        // The token is held in the session and also written to preferences under
        // PREFF_ACCESS_TOKEN.
        assertEquals(registered.token, LocaleUtils.getPreferences(app).getString("PREFF_ACCESS_TOKEN", null));
    }

    @Test
    public void countriesWithServersFillTheList() throws Exception {
        register();
        countries();

        List<String> names = new ArrayList<>();
        for (Country country : AppState.getInstance().countries) names.add(country.englishName);
        assertEquals(List.of("Germany", "France", "Netherlands"), names); // Finland has no servers
    }

    @Test
    public void countryAnswerFillsItsServers() throws Exception {
        register();
        countries();
        send(api().getCountry(3, uid(), version(), token()));

        // Country id 3 is France. Its third server has id 33 and is the only premium one.
        Country france = AppState.getInstance().findCountry(3);
        assertEquals(3, france.servers.size());
        assertEquals(33, france.servers.get(2).id);
        assertEquals(List.of(false, false, true), List.of(france.servers.get(0).premium,
                france.servers.get(1).premium, france.servers.get(2).premium));
        // Only country 3 was requested, so Germany, id 1, still has no servers.
        assertTrue(AppState.getInstance().findCountry(1).servers.isEmpty());
    }

    @Test
    public void failuresReachTheListenerWithTheirCode() throws Exception {
        register();
        // The backend rejects the forged token with 401, and the listener gets that code.
        assertEquals(401, (int) send(api().getCountries(uid(), version(), "forged")).code);
        // An unknown device uid makes registration fail with 422.
        SessionState.getInstance().deviceUid = "unknown-device";
        assertEquals(422, (int) send(api().registerUser(uid(), version())).code);

        String baseUrl = NetworkConfig.baseUrl();
        // The server socket is closed as soon as its port is read, so the port is free but nothing
        // listens on it. A connection there is refused, and the listener gets code 0 with no
        // result.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("app.api.baseUrl", "http://127.0.0.1:" + closed + "/api/");
        // Clearing the held api makes the call below go to the changed base URL instead of through
        // the api built earlier.
        ApiClient.instance.api = null;
        try {
            Outcome outcome = send(api().getUserUuid(version()));
            assertEquals(0, (int) outcome.code);
            assertNull(outcome.result);
        } finally {
            // Restored in finally so that a failed assertion does not leave the closed port as the
            // base URL.
            System.setProperty("app.api.baseUrl", baseUrl);
        }
    }

    @Test
    public void tamperedBodyFailsTheCall() throws Exception {
        register();
        // With tamper set, the backend alters the body it sends. The answer then ends as code 0,
        // and the country list stays empty.
        Backend.tamper.set(true);
        Outcome outcome = countries();

        assertEquals(0, (int) outcome.code);
        assertNull(outcome.result);
        assertTrue(AppState.getInstance().countries.isEmpty());
    }

    @Test
    public void bodyIsStoredByEtagAndServedOnNotModified() throws Exception {
        register();
        countries();
        // The second call revalidates with If-None-Match and gets a 304.
        countries();
        Map<String, String> revalidated = last();
        assertEquals("304", revalidated.get("status"));
        // The ETag sent on the 304 request is the key of the stored row, which holds the decrypted
        // countries body.
        DecryptedResponse row = onWorker(() -> dao().findByEtag(revalidated.get("if-none-match")));
        assertTrue(row.body, row.body.startsWith("{\"result\":true,\"countries\":[{\"id\":1,\"name\":\"Germany\""));

        // Rewrites the stored body under the same ETag. The next 304 is served from this row, so
        // Sweden becomes the first country.
        onWorker(() -> dao().insert(new DecryptedResponse(row.eTag, row.body.replace("Germany", "Sweden"), row.path, row.header)));
        countries();
        assertEquals("304", last().get("status"));
        assertEquals("Sweden", AppState.getInstance().countries.get(0).englishName);
    }

    @Test
    public void notModifiedWithoutStoredRowDecryptsTheCachedBody() throws Exception {
        register();
        countries();
        // Removes every stored row, and the list is emptied so that a refill can be seen. The 304
        // that follows still produces 3 countries, and the last assertion shows that a row is
        // stored again under the revalidated ETag.
        onWorker(() -> { AppDatabase.instance.clearAllTables(); return null; });
        AppState.getInstance().countries.clear();
        countries();

        assertEquals("304", last().get("status"));
        assertEquals(3, AppState.getInstance().countries.size());
        assertEquals(last().get("if-none-match"), onWorker(() -> dao().findByEtag(last().get("if-none-match"))).eTag);
    }

    @Test
    public void urlOutsideTheApiPassesUnencrypted() throws Exception {
        // localhost reaches the same stub, but the URL no longer starts with the API base. The
        // backend therefore sees the request without the encryption header, and the body arrives
        // as plain JSON.
        String outside = Backend.baseUrl.replace("127.0.0.1", "localhost") + "users/uuid";
        String body = onWorker(() -> NetworkConfig.okHttpClient.newCall(new Request.Builder().url(outside).build()).execute().body().string());

        assertTrue(body, body.startsWith("{\"result\":true,\"uuid\":"));
        assertFalse(last().containsKey("encryption"));
    }

    @Test
    public void serverListsLoadCountryAfterCountry() throws Exception {
        register();
        countries();
        // Cleared so that only the requests for the server lists remain.
        Backend.requests.clear();
        // Server loading starts at index 0 with the flag set. The test then waits until the
        // loading clears the flag.
        SessionState.getInstance().loadingServers = true;
        app.countryIndex = 0;
        XtraApp.requestCountryServers(app);
        AppRun.await(() -> !SessionState.getInstance().loadingServers);

        List<String> paths = new ArrayList<>();
        for (Map<String, String> r : new ArrayList<>(Backend.requests)) paths.add(r.get("path"));
        // One request for each listed country, in list order: Germany 1, France 3, Netherlands 4.
        // Each request is made only after the previous one.
        assertEquals(List.of("/api/servers/countries/1", "/api/servers/countries/3", "/api/servers/countries/4"), paths);
        int updates = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) if ("UPDATE_DATA".equals(intent.getAction())) updates++;
        // One UPDATE_DATA broadcast is sent for each country loaded.
        assertEquals(3, updates);
        for (Country country : AppState.getInstance().countries) assertFalse(country.servers.isEmpty());
    }
}
