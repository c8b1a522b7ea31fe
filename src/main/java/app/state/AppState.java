/*
 * Holds process-wide app settings and fixed catalogs in one lazily created instance. These cover
 * the current language and theme, plan and protocol lists filled at construction, and a country
 * list that starts empty. Callers read fields directly through getInstance. setLanguage and
 * setTheme update the in-memory value at once, and write it to preferences only when the stored
 * value differs.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.Language;
import app.model.Theme;
import app.util.LocaleUtils;
import app.ui.widget.ServerInfo;

import com.lannodor.app.Models.Country;
import com.lannodor.app.Models.Protocol;

import java.util.ArrayList;
import java.util.List;

public class AppState {

    /**
     * Created on the first getInstance call; being public, it can also be assigned directly.
     */
    public static AppState instance;

    public Boolean floatingMode = false;
    public Language language;
    public Theme theme;

    public List<Protocol> protocols = new ArrayList<Protocol>();

    public List<ServerInfo> plans = new ArrayList<ServerInfo>();

    public List<Country> countries = new ArrayList<>();

    public AppState()
    {
        // These defaults hold until setLanguage or setTheme is called; the constructor does not
        // read preferences.
        language = Language.Farsi;
        theme = Theme.light;

        /*
        Monthly Plan
         */
        plans.add(new ServerInfo(1, "حساب ماهانه", "Monthly Plan", "90000","0.99"));
        //Three Month Plan
        plans.add(new ServerInfo(2, "حساب ۳ ماهه", "3 Month Plan", "270000","1.99"));
        //Six Month Plan
        plans.add(new ServerInfo(3, "حساب ۶ ماهه", "6 Month Plan", "540000","2.99"));

        // Ids 0 to 4 are what getDefaultProtocol compares against Protocol.selectedId.
        protocols.add(new Protocol(0, "CISCO"));
        protocols.add(new Protocol(1, "L2TP"));
        protocols.add(new Protocol(2, "PPTP"));
        protocols.add(new Protocol(3, "TUNNEL"));
        protocols.add(new Protocol(4, "HTTPS"));
    }

    public static AppState getInstance()
    {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    /**
     * Linear scan that returns the first country with the given id, or null when none matches or
     * the list is empty.
     */
    public Country findCountry(int countryId){
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).id == countryId){
                return countries.get(i);
            }
        }
            return null;
    }

    /**
     * Returns a new list holding the same Country objects, so callers can add or remove entries
     * without touching countries, but changes to an element are shared.
     */
    public List<Country> getCountries(){
        List<Country> list = new ArrayList<Country>();
        for (int i = 0; i < countries.size(); i++) {
            list.add(countries.get(i));
        }
        return list;
    }

    // Returns the currently selected protocol, or the first one if none matches
    public Protocol getDefaultProtocol(){
        for (int i = 0; i < protocols.size(); i++) {
            if (protocols.get(i).id == Protocol.selectedId){
                return protocols.get(i);
            }
        }
        // Falls back to index 0, which is id 0 as filled by the constructor, when selectedId
        // matches no protocol.
        return protocols.get(0);
    }

    public void setLanguage(Language language, Context context){
        this.language = language;
        // Writes only when the saved language differs, so repeated calls with the same value skip
        // the preferences write.
        if (LocaleUtils.getLanguage(context)!= language){
            LocaleUtils.saveLanguage(context, language);
        }
    }

    public void setTheme(Theme theme, Context context){
        this.theme = theme;
        // The stored flag is true for dark mode
        boolean darkMode = Boolean.valueOf(LocaleUtils.getPreferences(context).getBoolean("PREFF_APP_VIEW_MODE", true));
        // A missing key defaults to true, so a fresh install reads as dark; calling setTheme with
        // light then writes false.
        Theme currentTheme = darkMode ? Theme.dark : Theme.light;
        if (currentTheme != theme) {
            SharedPreferences.Editor preferencesEditor = LocaleUtils.getPreferences(context).edit();
            // Stores false for light and true for every other theme, matching how the read above
            // maps the flag back.
            preferencesEditor.putBoolean("PREFF_APP_VIEW_MODE", theme == Theme.light ? false : true);
            preferencesEditor.apply();
        }
    }
}
