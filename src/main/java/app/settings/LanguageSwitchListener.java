/*
 * Reacts to spinner picks by switching between Farsi and English: it updates the shared
 * SettingsView language, saves it via AppState with the view's context, then re-lays the view.
 */
package app.settings;

import app.model.Language;
import app.state.AppState;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;

public class LanguageSwitchListener implements OnSpinnerItemSelectedListener<Object> {
    public final SettingsView controller;

    public LanguageSwitchListener(SettingsView controller) {this.controller = controller;}

    @Override
    public void onItemSelected(int oldIndex, Object oldItem, int i, Object o) {
        String items = (String) o;
        // Index 0 means Farsi and index 1 English; the branch runs only when the pick differs from
        // the current language, e.g. index 0 while English switches to Farsi, and re-picking does
        // nothing.
        if ((i == 0 && this.controller.language != Language.Farsi) || (i == 1 && this.controller.language == Language.Farsi)) {
            if (this.controller.language == Language.Farsi) {
                this.controller.language = Language.English;
                AppState.getInstance().setLanguage(this.controller.language, this.controller.context);
                this.controller.setEnglishLayout();
            } else {
                this.controller.language = Language.Farsi;
                AppState.getInstance().setLanguage(this.controller.language, this.controller.context);
                this.controller.setFarsiLayout();
            }
        }

    }
}
