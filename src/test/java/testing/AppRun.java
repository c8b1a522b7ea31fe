package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiClient;
import app.api.NetworkConfig;
import app.state.AppState;
import app.state.SessionState;
import app.util.LocaleUtils;

import backend.Backend;

import com.lannodor.app.Models.Country;
import com.lannodor.app.Models.Protocol;
import com.lannodor.app.XtraApp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/** Shared test steps: a fresh app state against the backend replacement, and waiting on the main looper. */
public final class AppRun {

    /** Starts the backend once and clears the app's process-wide state, as a new process would have it. */
    public static XtraApp fresh() throws Exception {
        Backend.start();
        Backend.requests.clear();
        XtraApp app = (XtraApp) RuntimeEnvironment.getApplication();
        AppState.instance = null;
        SessionState.instance = null;
        ApiClient.instance = null;
        // Built anew right after Backend.start, so the client is made with the settings that point
        // at the backend.
        ApiClient.getInstance(app);
        NetworkConfig.cache.evictAll();
        Country.selectedCountryId = -1;
        Country.selectedServerId = -1;
        Protocol.selectedId = 0;
        // commit writes synchronously, so the next read already sees the empty preferences.
        LocaleUtils.getPreferences(app).edit().clear().commit();
        // EventBus.getDefault builds its bus lazily from this static field; clearing it drops
        // subscribers left from earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return app;
    }

    /** Runs the main looper until done holds (20 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms for up to 20000 ms.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checks once more, so a condition that holds just at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
