/*
 * Builds the settings screen from an inflated rootView in five steps. It binds every widget, sets
 * the floating-mode toggle from AppState and attaches five listeners that each receive this
 * instance. It then mirrors the layout and texts for Farsi (right-to-left) or English
 * (left-to-right), using the language read at construction. Last, it applies a light or dark
 * palette chosen from AppState's theme. The two layout methods are public and undo each other's
 * alignment rules, so either can be applied over the other.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.nikartm.button.FitButton;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.skydoves.powerspinner.PowerSpinnerView;
import com.lannodor.app.R;

import app.util.Easing;
import app.ui.callback.SettingCallback;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import com.skydoves.powerspinner.SpinnerGravity;

public class SettingsView {
    public View rootView;
    public Context context;
    public SettingCallback callback;
    /**
     * Copied from AppState once in the constructor; later changes in AppState update neither this
     * field nor the layout.
     */
    public Language language;
    // true while the constructor attaches the listeners
    public Boolean initializing = false;


    public TextView buttonText;
    public TextView languageTitle;
    public TextView clearDataText;
    public TextView accountType;
    public TextView accountTitle;
    public TextView autoServerTitle;
    public TextView floatingModeText;
    public JellyToggleButton floatingModeToggle;
    public JellyToggleButton autoServerToggle;
    public TextView titleText;
    public TextView versionText;
    public TextView appNameText;
    public RelativeLayout roundCorner;
    public ImageView backButton;
    public FitButton premiumButton;
    public FitButton premiumButtonDark;
    public PowerSpinnerView languageSpinner;


    /**
     * The order of steps matters: widgets are bound before any use, and the toggle is given its
     * state before its listener exists. Layout and colors are applied only after every listener is
     * attached.
     */
    public SettingsView(Context context, View rootView, SettingCallback tagCallback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = tagCallback;
        language = AppState.getInstance().language;
        Theme theme = AppState.getInstance().theme;
        initializing = true;

        appNameText = rootView.findViewById(R.id.lannoDor);
        premiumButton = rootView.findViewById(R.id.getPremiumButton);
        premiumButtonDark = rootView.findViewById(R.id.getPremiumButton_dark);
        roundCorner = rootView.findViewById(R.id.roundCorner);
        versionText = rootView.findViewById(R.id.version);
        clearDataText = rootView.findViewById(R.id.clearData);
        languageTitle = rootView.findViewById(R.id.languageTitle);
        buttonText = rootView.findViewById(R.id.buttonText);
        accountType = rootView.findViewById(R.id.accountType);
        accountTitle = rootView.findViewById(R.id.accountTitle);
        autoServerTitle = rootView.findViewById(R.id.autoServerTitle);
        floatingModeText = rootView.findViewById(R.id.floatingModeTxt);
        floatingModeToggle = rootView.findViewById(R.id.floatingMode);
        autoServerToggle = rootView.findViewById(R.id.autoServer);
        titleText = rootView.findViewById(R.id.title);
        backButton = rootView.findViewById(R.id.back);
        // The same spinner and item array serve both languages. Farsi selects index 0 and English
        // index 1, so the array needs at least two items in that order.
        languageSpinner = rootView.findViewById(R.id.languageSpinnerFa);
        languageSpinner.setItems(R.array.fa_language_list);
        // Called before the listener is attached, so setting the initial toggle state cannot fire
        // FloatingModeListener. The toggle starts in the state of AppState.floatingMode.
        setFloatingMode(AppState.getInstance().floatingMode);
        floatingModeToggle.setOnStateChangeListener(new FloatingModeListener(this));


        // Each listener gets this instance, so it can reach the public widgets, the callback and
        // the initializing flag.
        languageSpinner.setOnSpinnerItemSelectedListener(new LanguageSwitchListener(this));
        backButton.setOnClickListener(new CloseClickListener(this));

        premiumButton.setOnClickListener(new PremiumButtonListener(this));

        premiumButtonDark.setOnClickListener(new DarkPremiumButtonListener(this));

        // The flag is cleared before the layout methods run. Any selection event raised by their
        // selectItemByIndex calls reaches LanguageSwitchListener with initializing already false.
        initializing = false;


        // Uses the snapshot in the language field; every value other than Farsi gets the English
        // layout.
        if (language == Language.Farsi) {
            setFarsiLayout();

        } else {
            setEnglishLayout();
        }

        // Any theme other than Theme.light gets the dark palette. Exactly one of the two premium
        // buttons is left visible in each branch.
        if (AppState.getInstance().theme== Theme.light) {
            backButton.setImageResource(R.drawable.ic_back);
            premiumButton.setVisibility(View.VISIBLE);
            premiumButtonDark.setVisibility(View.GONE);
            Easing.applyBackground(context, R.color.background_light, rootView);
            Easing.applyTextColor(context, R.color.text_color, titleText);
            Easing.applyTextColor(context, R.color.text_color, autoServerTitle);
            Easing.applyTextColor(context, R.color.text_color, floatingModeText);
            Easing.applyTextColor(context, R.color.button_color, accountType);
            Easing.applyTextColor(context, R.color.text_color, accountTitle);
            Easing.applyTextColor(context, R.color.text_color, languageTitle);

            // The spinner is colored through its own setters rather than the Easing helpers, with
            // each color resolved from resources.
            languageSpinner.setTextColor(context.getResources().getColor(R.color.button_color));
            languageSpinner.setSpinnerPopupBackgroundColor(context.getResources().getColor(R.color.white));
            languageSpinner.setDividerColor(context.getResources().getColor(R.color.button_color));
            languageSpinner.setArrowTint(context.getResources().getColor(R.color.button_color));
            languageSpinner.setBackgroundColor(context.getResources().getColor(R.color.spinnerBackground));

            Easing.applyTextColor(context, R.color.button_color, buttonText);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground, roundCorner);
            Easing.applyTextColor(context, R.color.button_color, clearDataText);
            Easing.applyTextColor(context, R.color.button_color, versionText);
            Easing.applyTextColor(context, R.color.text_color, appNameText);


        } else {
            backButton.setImageResource(R.drawable.ic_back_white);
            premiumButton.setVisibility(View.GONE);
            premiumButtonDark.setVisibility(View.VISIBLE);
            // Dark counterpart of the light branch. The labels accountTitle, languageTitle and
            // appNameText use the dimmer disable_dark_text color instead of white.
            Easing.applyBackground(context, R.color.background_dark, rootView);
            Easing.applyTextColor(context, R.color.white, titleText);
            Easing.applyTextColor(context, R.color.white, autoServerTitle);
            Easing.applyTextColor(context, R.color.white, floatingModeText);

            Easing.applyTextColor(context, R.color.white, accountType);
            Easing.applyTextColor(context, R.color.disable_dark_text, accountTitle);
            Easing.applyTextColor(context, R.color.disable_dark_text, languageTitle);
            languageSpinner.setTextColor(context.getResources().getColor(R.color.white));
            languageSpinner.setSpinnerPopupBackgroundColor(context.getResources().getColor(R.color.card_background_dark));
            languageSpinner.setDividerColor(context.getResources().getColor(R.color.white));
            languageSpinner.setArrowTint(context.getResources().getColor(R.color.white));
            languageSpinner.setBackgroundColor(context.getResources().getColor(R.color.spinnerBackground_dark));
            Easing.applyTextColor(context, R.color.white, buttonText);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground_dark, roundCorner);
            Easing.applyTextColor(context, R.color.white, clearDataText);
            Easing.applyTextColor(context, R.color.disable_dark_text, appNameText);
            Easing.applyTextColor(context, R.color.white, versionText);


        }
    }

    /**
     * The Boolean is unboxed for setCheckedImmediately, so a null argument throws
     * NullPointerException.
     */
    public void setFloatingMode(Boolean b) {
        // built but never used
        String message = "call method with= " + b;
        floatingModeToggle.setCheckedImmediately(b, false);
    }
    /**
     * Mirrors the screen for right-to-left reading. Labels move to the parent's right edge, the
     * two toggles move to the left edge and the back arrow is flipped horizontally. Texts switch
     * to the _fa strings and the spinner selects index 0.
     */
    public final void setFarsiLayout() {
        //backButton
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The opposite rule is removed first. With both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT
        // set, RelativeLayout stretches the view across the parent instead of pinning it to one
        // side.
        backButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The changed params are set back on the view so the new rules are applied on the next
        // layout pass.
        backButton.setLayoutParams(backButtonParams);
        // A scale of -1 mirrors the arrow icon to point right; setEnglishLayout restores it with
        // 1.
        backButton.setScaleX(-1);

        //title
        titleText.setGravity(Gravity.RIGHT);
        titleText.setText(R.string.setting_fa);
        //autoServerTitle
        RelativeLayout.LayoutParams autoServerTitleParams = (RelativeLayout.LayoutParams) autoServerTitle.getLayoutParams();
        autoServerTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        autoServerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoServerTitle.setLayoutParams(autoServerTitleParams);

        autoServerTitle.setText(R.string.setting_auto_server_title_fa);
        //floatingMode
        RelativeLayout.LayoutParams floatingModeTextParams = (RelativeLayout.LayoutParams) floatingModeText.getLayoutParams();
        floatingModeTextParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingModeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatingModeText.setLayoutParams(floatingModeTextParams);
        floatingModeText.setText(R.string.setting_floating_title_fa);

        //Toggle
        RelativeLayout.LayoutParams floatingModeButtonParams = (RelativeLayout.LayoutParams) floatingModeToggle.getLayoutParams();
        // Toggles take the side opposite their labels, which are moved to the right edge above.
        floatingModeButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatingModeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingModeToggle.setLayoutParams(floatingModeButtonParams);
        RelativeLayout.LayoutParams autoServerButtonParams = (RelativeLayout.LayoutParams) autoServerToggle.getLayoutParams();
        autoServerButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoServerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        autoServerToggle.setLayoutParams(autoServerButtonParams);
        //accountTitle
        RelativeLayout.LayoutParams accountTitleParams = (RelativeLayout.LayoutParams) accountTitle.getLayoutParams();
        accountTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountTitle.setLayoutParams(accountTitleParams);
        accountTitle.setText(R.string.setting_account_title_fa);
        accountType.setText(R.string.setting_account_type_free_fa);
        accountType.setGravity(Gravity.RIGHT);
        //buttonText
        buttonText.setText(R.string.get_premium_fa);
        //LanguageTitle
        RelativeLayout.LayoutParams languageTitleParams = (RelativeLayout.LayoutParams) languageTitle.getLayoutParams();
        languageTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        languageTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        languageTitle.setLayoutParams(languageTitleParams);
        languageTitle.setText(R.string.setting_language_title_fa);


        // The previous selection is cleared before index 0 is selected; this step happens only in
        // the Farsi layout.
        languageSpinner.clearSelectedItem();
        languageSpinner.selectItemByIndex(0);
        languageSpinner.setGravity(Gravity.RIGHT);
        languageSpinner.setArrowGravity(SpinnerGravity.START);
        clearDataText.setText(R.string.setting_clear_data_fa);

    }



    /**
     * The left-to-right counterpart of setFarsiLayout. Each step removes the rule that
     * setFarsiLayout added and adds the left-side or right-side rule back. Texts switch to the _en
     * strings and the spinner selects index 1.
     */
    public final void setEnglishLayout() {
        //backButton
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        backButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backButtonParams);
        // Restores the unflipped arrow, since setFarsiLayout may have set the scale to -1.
        backButton.setScaleX(1);
        //title
        titleText.setGravity(Gravity.LEFT);
        titleText.setText(R.string.setting_en);

        //autoServerTitle
        RelativeLayout.LayoutParams autoServerTitleParams = (RelativeLayout.LayoutParams) autoServerTitle.getLayoutParams();
        autoServerTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoServerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        autoServerTitle.setLayoutParams(autoServerTitleParams);

        autoServerTitle.setText(R.string.setting_auto_server_title_en);

        //floatingMode
        RelativeLayout.LayoutParams floatingModeTextParams = (RelativeLayout.LayoutParams) floatingModeText.getLayoutParams();
        floatingModeTextParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatingModeTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingModeText.setLayoutParams(floatingModeTextParams);
        floatingModeText.setText(R.string.setting_floating_title_en);

        //Toggle
        RelativeLayout.LayoutParams floatingModeButtonParams = (RelativeLayout.LayoutParams) floatingModeToggle.getLayoutParams();
        // In English the toggles return to the right edge, opposite the left-aligned labels.
        floatingModeButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingModeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatingModeToggle.setLayoutParams(floatingModeButtonParams);
        RelativeLayout.LayoutParams autoServerButtonParams = (RelativeLayout.LayoutParams) autoServerToggle.getLayoutParams();
        autoServerButtonParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        autoServerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoServerToggle.setLayoutParams(autoServerButtonParams);
        //accountTitle
        RelativeLayout.LayoutParams accountTitleParams = (RelativeLayout.LayoutParams) accountTitle.getLayoutParams();
        accountTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountTitle.setLayoutParams(accountTitleParams);
        accountTitle.setText(R.string.setting_account_title_en);

        accountType.setText(R.string.setting_account_type_free_en);
        accountType.setGravity(Gravity.LEFT);
        //buttonText
        buttonText.setText(R.string.get_premium_en);
        //LanguageTitle
        RelativeLayout.LayoutParams languageTitleParams = (RelativeLayout.LayoutParams) languageTitle.getLayoutParams();
        languageTitleParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        languageTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        languageTitle.setLayoutParams(languageTitleParams);
        languageTitle.setText(R.string.setting_language_title_en);

        // Index 1 is the English entry; unlike the Farsi layout, the previous selection is not
        // cleared first.
        languageSpinner.selectItemByIndex(1);
        languageSpinner.setGravity(Gravity.LEFT);
        languageSpinner.setArrowGravity(SpinnerGravity.END);
        clearDataText.setText(R.string.setting_clear_data_en);

    }


}
