/*
 * Starts activities with Robolectric from the fresh state of AppRun and clicks their views as a
 * user would. Each test then checks the effects in AppState, preferences, the drawables shown, the
 * intents started and the dialogs attached. openMenu taps the home card and runs the fragment
 * transaction at once. menu and dialogShown first let the main looper run its queued work.
 * slideStart reads the first frame of the menu's slide-in. opened describes the next intent
 * started in one string. restart drops the singletons and runs the launcher again, so persistence
 * can be tested. The menu tests rely on the language set when the test starts: Farsi by default,
 * or English when a test sets it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.state.SessionState;
import app.ui.select.PremiumFragment;
import app.util.LocaleUtils;

import com.lannodor.app.Activities.AccountActivity;
import com.lannodor.app.Activities.BuyActivity;
import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Activities.SettingActivity;
import com.lannodor.app.Activities.SplashActivity;
import com.lannodor.app.R;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.squareup.picasso.PicassoProvider;
import com.skydoves.powerspinner.PowerSpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import testing.AppRun;

/** Side menu, settings, account and purchase screens, started and clicked as the user would. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the menu card; returns the menu's card view, its slide-in animation just started. */
    static View openMenu(MainActivity home) {
        home.findViewById(R.id.cardMenu).performClick();
        // Runs the pending transaction at once, so the menu fragment and its view exist before the
        // lookup.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentByTag("MENU").getView();
    }

    static View menu(MainActivity home) {
        // Lets queued work, such as removing the menu, run first. The result is null once no
        // fragment is tagged MENU.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("MENU") == null ? null
                : home.getSupportFragmentManager().findFragmentByTag("MENU").getView();
    }

    /** Where the slide-in starts: > 0 from the right edge, < 0 from the left. */
    static float slideStart(View view) {
        Animation slide = view.getAnimation();
        // The animation has to be initialized with sizes before it can compute a transformation.
        // Reading it at time 0, after a start time of 0, gives its first frame.
        slide.initialize(100, 100, 100, 100);
        slide.setStartTime(0);
        Transformation start = new Transformation();
        slide.getTransformation(0, start);
        float[] m = new float[9];
        start.getMatrix().getValues(m);
        // The x translation of that frame. Positive means the menu starts to the right of where it
        // comes to rest.
        return m[Matrix.MTRANS_X];
    }

    static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent is described by its class name, and an intent that opens a link by
        // its URL. A chooser is described by its action followed by the action of the wrapped
        // intent, for example ACTION_CHOOSER followed by ACTION_SEND.
        if (next.getComponent() != null) return next.getComponent().getClassName();
        if (next.getData() != null) return next.getData().toString();
        return next.getAction() + " " + ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
    }

    static int drawn(ImageView view) {
        // The resource id the shown drawable was created from, so icons can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean dialogShown(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // instanceof is also false when no fragment carries the tag.
        return activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PremiumFragment;
    }

    @Test
    public void menuSlidesInFromTheLanguageSideAndItsRowsAndToggleWork() {
        AppState.getInstance().theme = Theme.dark; // as the launcher sets it by default
        MainActivity home = start(MainActivity.class, null);
        View menu = openMenu(home);
        assertTrue(slideStart(menu) > 0); // Farsi: from the right
        // The menu fragment is placed inside menuContainer.
        assertEquals(home.findViewById(R.id.menuContainer), menu.getParent());

        // Starting from dark, the toggle switches to light, writes false to PREFF_APP_VIEW_MODE
        // and changes both the home menu icon and the close icon.
        menu.findViewById(R.id.appViewSelector).performClick();
        assertEquals(Theme.light, AppState.getInstance().theme);
        assertFalse(LocaleUtils.getPreferences(home).getBoolean("PREFF_APP_VIEW_MODE", true));
        assertEquals(R.drawable.ic_menu_2, drawn(home.findViewById(R.id.menu)));
        assertEquals(R.drawable.ic_close, drawn(menu.findViewById(R.id.close)));

        int[] rows = {R.id.myAccount, R.id.Setting, R.id.Support, R.id.Roles, R.id.Share};
        String[] opens = {AccountActivity.class.getName(), SettingActivity.class.getName(),
                "https://vpn-service.example/support", "https://vpn-service.example/privacy",
                Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND};
        for (int i = 0; i < rows.length; i++) {
            // The menu is opened again for each row. Each row must start exactly one activity,
            // which opened reads and removes from the queue.
            openMenu(home).findViewById(rows[i]).performClick();
            assertEquals(opens[i], opened(home));
        }
    }

    @Test
    public void menuClosesByItsCloseIconAndByATapOutside() {
        AppState.getInstance().language = Language.English;
        MainActivity home = start(MainActivity.class, null);
        assertTrue(slideStart(openMenu(home)) < 0); // English: from the left
        // The close icon removes the menu fragment, and menu() then returns null.
        menu(home).findViewById(R.id.close).performClick();
        assertNull(menu(home));
        openMenu(home);
        // A tap on the root view outside the menu closes it as well.
        home.findViewById(R.id.rootView).performClick();
        assertNull(menu(home));
    }

    /** A restart: a new process state, then the launcher loading as at every start. */
    static void restart() throws InterruptedException {
        // Nulling both held instances means that any state still present afterwards must come from
        // what the app stored.
        AppState.instance = null;
        SessionState.instance = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The launcher has loaded everything once it is finishing and no server list is loading.
        AppRun.await(() -> splash.isFinishing() && !SessionState.getInstance().loadingServers); // all loaded
    }

    @Test
    public void themeSurvivesARestart() throws Exception {
        // The loaded server lists reach the home screen, which shows flags.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannodor.app.com.squareup.picasso");
        restart();
        // Light comes first because the toggle starts from the theme left by the first restart.
        // Each pass toggles, checks, restarts and checks again.
        for (Theme chosen : new Theme[] {Theme.light, Theme.dark}) {
            MainActivity home = start(MainActivity.class, null);
            openMenu(home).findViewById(R.id.appViewSelector).performClick();
            assertEquals(chosen, AppState.getInstance().theme);
            restart();
            assertEquals(chosen, AppState.getInstance().theme);
        }
    }

    @Test
    public void settingsSwitchLanguageFloatingModeAndShowPremiumAndVersion() {
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals("v 1.2.0\u200d", text(settings, R.id.version));

        ((PowerSpinnerView) settings.findViewById(R.id.languageSpinnerFa)).selectItemByIndex(1);
        // Index 1 selects English. The choice reaches AppState and stored preferences, and the
        // titles switch to the _en strings.
        assertEquals(Language.English, AppState.getInstance().language);
        assertEquals(Language.English, LocaleUtils.getLanguage(settings));
        assertEquals(settings.getString(R.string.setting_en), text(settings, R.id.title));
        assertEquals(settings.getString(R.string.setting_language_title_en), text(settings, R.id.languageTitle));

        // On without the overlay permission: the system page is asked; refused, the toggle goes back off.
        JellyToggleButton floating = settings.findViewById(R.id.floatingMode);
        floating.performClick();
        // With the overlay permission missing, turning the toggle on asks for the system overlay
        // page, addressed to this package.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.getAction());
        assertEquals("package:" + settings.getPackageName(), ask.getData().toString());
        // A cancelled result puts the toggle back off and leaves floating mode off.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(floating.isChecked());
        assertFalse(AppState.getInstance().floatingMode);
        // Granted this time (in the system page): floating mode is on.
        floating.performClick();
        ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The permission is granted before the result is delivered, so the activity finds it held
        // when it handles the result.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(floating.isChecked());
        assertTrue(AppState.getInstance().floatingMode);
        assertTrue(LocaleUtils.isOverlayEnabled(settings));
        // Off, and on again with the permission held: no page is asked.
        floating.performClick();
        assertFalse(AppState.getInstance().floatingMode);
        assertFalse(LocaleUtils.isOverlayEnabled(settings));
        floating.performClick();
        assertTrue(LocaleUtils.isOverlayEnabled(settings));
        // A null result means nothing was started this time, because the permission was already
        // held.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());

        settings.findViewById(R.id.getPremiumButton).performClick();
        assertTrue(dialogShown(settings));
        settings.findViewById(R.id.getPremiumButton_dark).performClick(); // its twin in the dark theme
        assertTrue(dialogShown(settings));
        settings.findViewById(R.id.back).performClick();
        // The back button finishes the screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choosingTheCurrentLanguageChangesNothing() {
        SettingActivity settings = start(SettingActivity.class, null);
        ((PowerSpinnerView) settings.findViewById(R.id.languageSpinnerFa)).selectItemByIndex(0);
        // Index 0 is the language already in use. Nothing changes, and no PREFF_LANGUAGE key is
        // written.
        assertEquals(Language.Farsi, AppState.getInstance().language);
        assertFalse(LocaleUtils.getPreferences(settings).contains("PREFF_LANGUAGE"));
        assertEquals(settings.getString(R.string.setting_fa), text(settings, R.id.title));
    }

    @Test
    public void accountShowsTheFreeAccountAndItsPremiumButton() {
        AccountActivity account = start(AccountActivity.class, null);
        // A free account shows the free label and hides its email, its expiry date and the crown.
        assertEquals(account.getString(R.string.free_fa), text(account, R.id.accountType));
        assertEquals(View.GONE, account.findViewById(R.id.email).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.expierDate).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.premiumCrowm).getVisibility());
        account.findViewById(R.id.fbtn_light).performClick();
        // The floating button opens the premium dialog.
        assertTrue(dialogShown(account));
        account.findViewById(R.id.back).performClick();
        assertTrue(account.isFinishing());
    }

    @Test
    public void buyShowsThePlanAndSwitchesItsPrice() {
        BuyActivity buy = start(BuyActivity.class, new Intent().putExtra("planId", 2));
        // planId 2 is the plan at index 1 of the list.
        assertTrue(text(buy, R.id.title).contains(AppState.getInstance().plans.get(1).name)); // 3 months
        assertEquals("\u067e\u0631\u062f\u0627\u062e\u062a 270,000 \u0631\u06cc\u0627\u0644", text(buy, R.id.price));
        ((PowerSpinnerView) buy.findViewById(R.id.spinner3)).selectItemByIndex(1);
        // Index 1 of the currency spinner switches the price from 270,000 to 1.99.
        assertEquals("\u067e\u0631\u062f\u0627\u062e\u062a 1.99 \u062f\u0644\u0627\u0631", text(buy, R.id.price));
        buy.findViewById(R.id.back).performClick();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void anUnknownPlanClosesThePurchaseScreen() {
        // No plan has id 9, and the screen finishes as soon as it is set up.
        assertTrue(start(BuyActivity.class, new Intent().putExtra("planId", 9)).isFinishing());
    }
}
