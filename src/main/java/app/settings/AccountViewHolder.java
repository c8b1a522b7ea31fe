/*
 * Looks up the account screen's views, wires the back, dark and light buttons to listeners that
 * act through the host, then lays out and colours everything in one pass inside the constructor.
 * The pass has three steps. Language decides the text resources, the gravity, and which side the
 * back button, expiry row and email row sit on. Theme decides the colours and which of the two
 * upgrade buttons is shown. The premium flag decides which crown, button label and detail rows are
 * visible. All three are read once at construction, so a later change takes effect only in a new
 * holder.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.tag.AccountHost;

import app.util.Easing;

import com.github.nikartm.button.FitButton;
import com.lannodor.app.R;

public class AccountViewHolder {
    /**
     * A boxed Boolean that starts false; the constructor reads it once in its final step.
     */
    public Boolean premium = false;

    public View view;
    public FitButton darkButton;
    public FitButton lightButton;
    public TextView accountType;
    public ImageView premiumCrown;
    public ImageView buttonCrown;
    public RelativeLayout expiryLayout;
    public TextView expiryDate;
    public LinearLayout premiumLayout;
    public TextView buttonText;
    public TextView email;
    public RelativeLayout emailLayout;
    public TextView validUntil;
    public ImageView backButton;
    public TextView title;

    public TextView accountTypeTitle;
    public TextView emailTitle;


    /**
     * The listeners cast this host to an activity type when a tap arrives, so it must be that
     * activity or null; null makes the taps do nothing.
     */
    public AccountHost host;
    public Context context;

    public AccountViewHolder(Context context, View view, AccountHost host) {
        this.view = view;
        this.context = context;
        this.host = host;

        darkButton = view.findViewById(R.id.fbtn_dark);
        lightButton =  view.findViewById(R.id.fbtn_light);
        accountType = view.findViewById(R.id.accountType);
        premiumCrown= view.findViewById(R.id.premiumCrowm);
        buttonCrown = view.findViewById(R.id.buttonCrown);
        premiumLayout = view.findViewById(R.id.LineralPremium);
        buttonText = view.findViewById(R.id.buttonText);
        emailLayout = view.findViewById(R.id.emailLine);
        email = view.findViewById(R.id.email);
        expiryLayout = view.findViewById(R.id.expierLine);
        expiryDate = view.findViewById(R.id.expierDate);

        emailTitle = view.findViewById(R.id.emailTitle);
        validUntil = view.findViewById(R.id.validUntil);
        accountTypeTitle = view.findViewById(R.id.accountTypeTitle);
        backButton= view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);

        // The listeners receive the holder itself rather than the host, so they read host at tap
        // time.
        backButton.setOnClickListener(new BackClickListener(this));

        darkButton.setOnClickListener(new DarkButtonListener(this));
        lightButton.setOnClickListener(new LightButtonListener(this));

        // Farsi moves the back button to the right edge and flips it horizontally, and it switches
        // the titles, expiry row and email row to right gravity or right alignment. The English
        // branch sets every one of these values back, so both branches leave the views in a fully
        // defined state.
        if (AppState.getInstance().language == Language.Farsi) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backButton.setLayoutParams(params);
            // A scaleX of -1 mirrors the back arrow for right-to-left reading; the other branch
            // resets it to 1.
            backButton.setScaleX(-1);
            title.setText(R.string.account_fa);
            title.setGravity(Gravity.RIGHT);

            accountTypeTitle.setText(R.string.account_title_type_fa);
            accountTypeTitle.setGravity(Gravity.RIGHT);

            validUntil.setText(R.string.valid_until_fa);
            validUntil.setGravity(Gravity.RIGHT);
            emailTitle.setText(R.string.email_fa);
            emailTitle.setGravity(Gravity.RIGHT);

            expiryDate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams expiryParams = (RelativeLayout.LayoutParams) expiryLayout.getLayoutParams();
            expiryParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            expiryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            expiryLayout.setLayoutParams(expiryParams);

            email.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams emailParams = (RelativeLayout.LayoutParams) emailLayout.getLayoutParams();
            emailParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            emailLayout.setLayoutParams(emailParams);


            // Farsi keeps scale 1 on both views, while the English branch sets -1 on both, so
            // their horizontal orientation always changes together.
            premiumLayout.setScaleX(1);
            buttonText.setScaleX(1);
            // The premium step below sets this button text again, so this label can be replaced.
            buttonText.setText(R.string.get_premium_fa);
            accountType.setGravity(Gravity.RIGHT);

        } else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backButton.setLayoutParams(params);
            backButton.setScaleX(1);
            title.setText(R.string.account_en);
            title.setGravity(Gravity.LEFT);


            accountTypeTitle.setText(R.string.account_title_type_en);
            accountTypeTitle.setGravity(Gravity.LEFT);
            validUntil.setText(R.string.valid_until_en);
            validUntil.setGravity(Gravity.LEFT);
            emailTitle.setText(R.string.email_en);
            emailTitle.setGravity(Gravity.LEFT);


            expiryDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams expiryParams = (RelativeLayout.LayoutParams) expiryLayout.getLayoutParams();
            expiryParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            expiryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            expiryLayout.setLayoutParams(expiryParams);

            email.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams emailParams = (RelativeLayout.LayoutParams) emailLayout.getLayoutParams();
            emailParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            emailParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emailLayout.setLayoutParams(emailParams);

            premiumLayout.setScaleX(-1);
            buttonText.setScaleX(-1);
            buttonText.setText(R.string.get_premium_en);
            accountType.setGravity(Gravity.LEFT);
        }

        // Light theme uses a light background, a dark back arrow, button-coloured values and the
        // light upgrade button. Dark theme uses white or dimmed text and the dark upgrade button.
        // Exactly one of the two upgrade buttons is visible, and both open the same dialog through
        // the host.
        if (AppState.getInstance().theme == Theme.light) {
            Easing.applyBackground(context, R.color.background_light,view);
            backButton.setImageResource(R.drawable.ic_back);
            Easing.applyTextColor(context, R.color.text_color,title);
            Easing.applyTextColor(context, R.color.text_color,validUntil);
            Easing.applyTextColor(context, R.color.text_color,accountTypeTitle);
            Easing.applyTextColor(context, R.color.text_color,emailTitle);
            Easing.applyTextColor(context, R.color.button_color,accountType);
            Easing.applyTextColor(context, R.color.button_color,email);
            Easing.applyTextColor(context, R.color.button_color,expiryDate);
            premiumCrown.setImageResource(R.drawable.ic_crown_button_color);
            // The expiry and email rows take the button colour as their layout background in light
            // theme and white in dark theme.
            Easing.applyLayoutBackground(context, R.color.button_color,expiryLayout);
            Easing.applyLayoutBackground(context, R.color.button_color,emailLayout);
            lightButton.setVisibility(View.VISIBLE);
            darkButton.setVisibility(View.GONE);
            Easing.applyTextColor(context, R.color.button_color,buttonText);
            buttonCrown.setImageResource(R.drawable.ic_crown_button_color);


        } else {
            Easing.applyBackground(context, R.color.background_dark,view);
            backButton.setImageResource(R.drawable.ic_back_white);
            Easing.applyTextColor(context, R.color.white,title);
            Easing.applyTextColor(context, R.color.disable_dark_text,validUntil);
            Easing.applyTextColor(context, R.color.disable_dark_text,accountTypeTitle);
            Easing.applyTextColor(context, R.color.disable_dark_text,emailTitle);
            Easing.applyTextColor(context, R.color.white,accountType);
            Easing.applyTextColor(context, R.color.white,expiryDate);
            Easing.applyTextColor(context, R.color.white,email);
            Easing.applyLayoutBackground(context, R.color.white,emailLayout);
            premiumCrown.setImageResource(R.drawable.ic_crown);
            Easing.applyLayoutBackground(context, R.color.white,expiryLayout);
            lightButton.setVisibility(View.GONE);
            darkButton.setVisibility(View.VISIBLE);
            Easing.applyTextColor(context, R.color.white,buttonText);
            buttonCrown.setImageResource(R.drawable.ic_crown);
        }


        // Premium shows the crown next to the account type, hides the button crown and makes the
        // button read recharge. It hides the email and expiry rows, although their text is still
        // set.
        if (premium) {
            premiumCrown.setVisibility(View.VISIBLE);
            buttonCrown.setVisibility(View.GONE);
            if(AppState.getInstance().language == Language.Farsi){
                buttonText.setText(R.string.recharge_fa);
            }else {
                buttonText.setText(R.string.recharge_en);
            }
            emailLayout.setVisibility(View.GONE);

            email.setText("jane.doe@mail.example");

            expiryLayout.setVisibility(View.GONE);
            expiryDate.setText("98/07/03");

        } else {
            // Free shows the button crown and the upgrade label. It keeps the email and expiry
            // rows visible while hiding the email and expiry date text views.
            premiumCrown.setVisibility(View.GONE);


            buttonCrown.setVisibility(View.VISIBLE);
            if(AppState.getInstance().language == Language.Farsi){
                buttonText.setText(R.string.get_premium_fa);
            }else {
                buttonText.setText(R.string.get_premium_en);
            }
            emailLayout.setVisibility(View.VISIBLE);
            email.setVisibility(View.GONE);
            expiryLayout.setVisibility(View.VISIBLE);
            expiryDate.setVisibility(View.GONE);
            // Only the free case sets the account type label; the premium case leaves it
            // unchanged.
            if(AppState.getInstance().language == Language.Farsi){
                accountType.setText(R.string.free_fa);
            }else {
                accountType.setText(R.string.free_en);
            }

        }

    }
}
