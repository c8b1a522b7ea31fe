package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.state.AppState;
import app.state.SessionState;

import backend.Backend;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;
import com.lannodor.app.XtraApp;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testing.AppRun;

/**
 * The start command (README): runs the app under Robolectric as its host. Starts the backend
 * replacement on 127.0.0.1 (which points the app's settings at it), starts the activity the
 * manifest names as LAUNCHER, starts each activity the shown one asks for, and runs the main
 * looper until MainActivity shows the selected server with the server lists loaded. Each screen
 * it passes through is written to target/screen-N-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    XtraApp app;
    int screens;

    @Test
    public void run() throws Exception {
        // Must come before the app is used, since starting the backend points the app's settings
        // at it.
        Backend.start();
        app = (XtraApp) RuntimeEnvironment.getApplication();
        // the host creates the manifest's providers
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");

        // setPackage keeps the resolution to the app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity screen = show(launch);
        // Each screen before home is shot and then must start the next one within 20 s, or await
        // fails.
        while (!(screen instanceof MainActivity)) {
            shot(screen);
            // An effectively final copy for the lambda, since screen changes in the loop.
            Activity shown = screen;
            AppRun.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
            screen = show(shadowOf(shown).getNextStartedActivity());
        }

        TextView name = screen.findViewById(R.id.txt_serverName);
        ImageView flag = screen.findViewById(R.id.img_flag);
        // Waits for the flag drawable too, so the last shot shows it.
        AppRun.await(() -> !SessionState.getInstance().loadingServers && name.isShown() && flag.getDrawable() != null);
        Country selected = AppState.getInstance().findCountry(Country.selectedCountryId);
        System.out.println("Launcher: home shows " + name.getText() + " (" + selected.englishName + ", "
                + selected.servers.size() + " server(s), server " + Country.selectedServerId + " selected); " + AppState.getInstance().countries.size() + " countries loaded");
        shot(screen);
    }

    /** Starts the activity the intent resolves to, as the host would. */
    Activity show(Intent intent) throws Exception {
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Makes the intent explicit, as the started activity would get it.
        intent.setClassName(info.packageName, info.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Launcher: " + info.name + " shown");
        return activity;
    }

    void shot(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must be laid out: createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Numbered from 1, e.g. target/screen-1-SplashActivity.png; the target folder must exist.
        File file = new File("target", "screen-" + ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher: wrote " + file);
    }
}
