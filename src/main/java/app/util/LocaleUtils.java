package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.Language;

/**
 * The app's stored choices: one preferences file holding the access token, the language, the
 * theme (PREFF_APP_VIEW_MODE, true for dark), floating mode and the one-shot connect flags.
 */
public class LocaleUtils {

    public static SharedPreferences getPreferences(Context context) {
        // One private file for every caller; all keys of this class live in it.
        return context.getSharedPreferences("lannodor_prefs", Context.MODE_PRIVATE);
    }

    public static Language getLanguage(Context context) {
        // Farsi is the default; a stored name that is no longer a Language constant makes valueOf
        // throw IllegalArgumentException.
        return Language.valueOf(getPreferences(context).getString("PREFF_LANGUAGE", Language.Farsi.name()));
    }

    public static void saveLanguage(Context context, Language language) {
        getPreferences(context).edit().putString("PREFF_LANGUAGE", language.name()).apply();
    }

    public static boolean isOverlayEnabled(Context context) {
        // Floating mode is off until set.
        return getPreferences(context).getBoolean("PREFF_FLOATING_MODE", false);
    }

    public static void setOverlayEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("PREFF_FLOATING_MODE", enabled).apply();
    }
}
