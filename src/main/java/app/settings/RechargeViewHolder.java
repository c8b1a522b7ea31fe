/*
 * Binds a purchase or recharge form inside a given root view. The constructor looks up every child
 * view and wires the back button and the payment spinner to listeners. It then mirrors the layout
 * and picks strings by the AppState language, fills in the text, and colours everything by the
 * AppState theme. updateSummary builds the title, subtitle and price lines from the ServerInfo,
 * the recharge flag and the spinner's selected index, so it needs the views the constructor has
 * already found and configured.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.PriceFormatter;

import app.model.Language;
import app.model.Theme;
import com.skydoves.powerspinner.SpinnerGravity;
import app.state.AppState;
import app.ui.callback.tag.PurchaseListener;
import app.ui.widget.ServerInfo;
import app.util.Easing;

import com.skydoves.powerspinner.PowerSpinnerView;
import com.lannodor.app.R;

public class RechargeViewHolder {

    public ImageView phoneIcon, emailIcon, passIcon, payIcon, backButton;
    public TextView emailTitle, phoneTitle, passTitle, payTitle, title, subtitle, priceText;
    public RelativeLayout phoneLayout, emailLayout, passLayout, payLayout;
    public ServerInfo purchase;
    public EditText phoneInput, emailInput, passInput;
    public Context context;
    public View rootView;
    /**
     * Boxed flag that chooses between purchase and recharge wording in updateSummary; the
     * constructor overwrites the false default, and a null passed in would throw
     * NullPointerException when updateSummary unboxes it at the !isRecharge test.
     */
    public Boolean isRecharge = false;
    public PowerSpinnerView spinner;

    public PurchaseListener listener;

    /**
     * Precondition: rootView must contain every id looked up below, because findViewById returns
     * null for a missing id and the first call on that field, such as setOnClickListener or
     * getLayoutParams, then throws NullPointerException. The steps run in a fixed order: find
     * views, attach listeners, apply the language layout, fill text, apply the theme.
     */
    public RechargeViewHolder(Context context, View rootView, Boolean isRecharge, ServerInfo purchase, PurchaseListener listener) {

        this.context = context;
        this.rootView = rootView;
        this.isRecharge = isRecharge;
        this.purchase = purchase;
        this.listener = listener;

        phoneTitle = this.rootView.findViewById(R.id.topTitlePhone);
        passTitle = this.rootView.findViewById(R.id.topTilePass);
        payTitle = this.rootView.findViewById(R.id.topTilePay);

        payLayout = this.rootView.findViewById(R.id.rel_pay);
        emailLayout = this.rootView.findViewById(R.id.rel_email);
        phoneLayout = this.rootView.findViewById(R.id.rel_phone);
        passLayout = this.rootView.findViewById(R.id.rel_pass);


        // PowerSpinnerView from the skydoves library; its selected index decides between the rial
        // and dollar wording in updateSummary.
        spinner = this.rootView.findViewById(R.id.spinner3);

        payIcon = this.rootView.findViewById(R.id.img_pay);
        backButton = this.rootView.findViewById(R.id.back);

        phoneIcon = this.rootView.findViewById(R.id.img_phone);
        emailIcon = this.rootView.findViewById(R.id.img_email);
        passIcon = this.rootView.findViewById(R.id.img_pass);


        title = this.rootView.findViewById(R.id.title);
        subtitle = this.rootView.findViewById(R.id.subtitle);
        emailTitle = this.rootView.findViewById(R.id.topTitleEmail);
        priceText = this.rootView.findViewById(R.id.price);

        phoneInput = this.rootView.findViewById(R.id.tvPhoneNumber);
        emailInput = this.rootView.findViewById(R.id.tvEmail);
        passInput = this.rootView.findViewById(R.id.tvPass);


        // Both listeners get this holder, so they can reach its public inputs, spinner, purchase
        // fields and updateSummary.
        backButton.setOnClickListener(new BuyBackListener(this));

        // Attached before selectItemByIndex(0) runs in either branch below, so the listener is
        // already in place when the initial selection is made.
        spinner.setOnSpinnerItemSelectedListener(new PayOptionListener(this));




        // Farsi is laid out right-to-left, everything else left-to-right
        if (AppState.getInstance().language == Language.Farsi) {

            // Each view here has its left-side rule removed before the right-side rule is added,
            // because RelativeLayout keeps both and would stretch the view across the parent; the
            // else branch does the mirror image, so the result does not depend on which side the
            // views start on.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backButton.setLayoutParams(params);
            // A negative X scale flips the back icon horizontally so it points toward the mirrored
            // side; the other branch sets +1 so the icon is drawn unflipped.
            backButton.setScaleX(-1);
            title.setGravity(Gravity.RIGHT);
            subtitle.setGravity(Gravity.RIGHT);


            RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) phoneIcon.getLayoutParams();
            phoneParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            phoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // getDimension returns pixels as a float and the cast truncates, so 42.7px becomes a
            // 42px margin. It goes in the right slot of setMargins(left, top, right, bottom)
            // because the icon now sits against the right edge.
            int margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            phoneParams.setMargins(0, 0, margin, 0);
            phoneIcon.setLayoutParams(phoneParams);


            // The input is anchored to the left of its icon and to the parent's left edge, so it
            // fills the space between them; any RIGHT_OF and ALIGN_PARENT_RIGHT rule is cleared
            // first so it cannot pull the view the other way.
            RelativeLayout.LayoutParams phoneTxtParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
            phoneTxtParams.removeRule(RelativeLayout.RIGHT_OF);
            phoneTxtParams.addRule(RelativeLayout.LEFT_OF, R.id.img_phone);
            phoneTxtParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            phoneTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            phoneInput.setLayoutParams(phoneTxtParams);
            phoneInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            phoneInput.setHint(R.string.phone_hint_fa);


            // Email and password rows repeat the phone row's pattern: icon against the right edge
            // with a right margin, input between the icon and the left edge.
            RelativeLayout.LayoutParams emailParams = (RelativeLayout.LayoutParams) emailIcon.getLayoutParams();
            emailParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            emailParams.setMargins(0, 0, margin, 0);
            emailIcon.setLayoutParams(emailParams);


            RelativeLayout.LayoutParams emailEditParams = (RelativeLayout.LayoutParams) emailInput.getLayoutParams();
            emailEditParams.removeRule(RelativeLayout.RIGHT_OF);
            emailEditParams.addRule(RelativeLayout.LEFT_OF, R.id.img_email);
            emailEditParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            emailEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emailInput.setLayoutParams(emailEditParams);
            emailInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            emailInput.setHint(R.string.email_hint_fa);


            // Row titles sit at the bottom right of their boxes; the phone and password titles
            // reuse the same strings as their input hints.
            phoneTitle.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            phoneTitle.setText(R.string.phone_hint_fa);


            passTitle.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            passTitle.setText(R.string.pass_hint_fa);


            RelativeLayout.LayoutParams passParams = (RelativeLayout.LayoutParams) passIcon.getLayoutParams();
            passParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            passParams.setMargins(0, 0, margin, 0);
            passIcon.setLayoutParams(passParams);

            RelativeLayout.LayoutParams passEditParams = (RelativeLayout.LayoutParams) passInput.getLayoutParams();
            passEditParams.removeRule(RelativeLayout.RIGHT_OF);
            passEditParams.addRule(RelativeLayout.LEFT_OF, R.id.img_pass);
            passEditParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            passEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passInput.setLayoutParams(passEditParams);
            passInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            passInput.setHint(R.string.pass_hint_fa);


            payTitle.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            payTitle.setText(R.string.pay_with_fa);


            RelativeLayout.LayoutParams payParams = (RelativeLayout.LayoutParams) payIcon.getLayoutParams();
            payParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            payParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            payParams.setMargins(0, 0, margin, 0);
            payIcon.setLayoutParams(payParams);


            // Only the spinner's anchor moves to the left of the pay icon; unlike the inputs, no
            // parent-edge rule is changed, so its other edge and width stay as the layout resource
            // defines them.
            RelativeLayout.LayoutParams spParams = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
            spParams.removeRule(RelativeLayout.RIGHT_OF);
            spParams.addRule(RelativeLayout.LEFT_OF, R.id.img_pay);
            spinner.setLayoutParams(spParams);


            spinner.setGravity(Gravity.RIGHT);
            // The item list comes from the language's string array, and index 0 is selected right
            // after, so updateSummary below starts on the first option, which it treats as the
            // rial price.
            spinner.setItems(R.array.pay_option_fa);
            spinner.setArrowGravity(SpinnerGravity.START);
            spinner.selectItemByIndex(0);
        } else {


            // Mirror image of the branch above for every language other than Farsi: right-side
            // rules are removed and their left-side counterparts added, so the screen is correct
            // even if the views start mirrored.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backButton.setLayoutParams(params);
            backButton.setScaleX(+1);
            title.setGravity(Gravity.LEFT);
            subtitle.setGravity(Gravity.LEFT);


            RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) phoneIcon.getLayoutParams();
            phoneParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            phoneParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            phoneParams.setMargins(margin, 0, 0, 0);
            phoneIcon.setLayoutParams(phoneParams);


            RelativeLayout.LayoutParams phoneTxtParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
            phoneTxtParams.removeRule(RelativeLayout.LEFT_OF);
            phoneTxtParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_phone);
            phoneTxtParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            phoneTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            phoneInput.setLayoutParams(phoneTxtParams);
            phoneInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            phoneInput.setHint(R.string.phone_hint_en);


            RelativeLayout.LayoutParams emailParams = (RelativeLayout.LayoutParams) emailIcon.getLayoutParams();
            emailParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            emailParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            emailParams.setMargins(margin, 0, 0, 0);
            emailIcon.setLayoutParams(emailParams);


            RelativeLayout.LayoutParams emailEditParams = (RelativeLayout.LayoutParams) emailInput.getLayoutParams();
            emailEditParams.removeRule(RelativeLayout.LEFT_OF);
            emailEditParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_email);
            emailEditParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emailEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            emailInput.setLayoutParams(emailEditParams);
            emailInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            emailInput.setHint(R.string.email_hint_en);


            emailTitle.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            emailTitle.setText(R.string.email_en);


            // Titles align bottom-left and take the English strings; the phone and password titles
            // again reuse the hint strings.
            phoneTitle.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            phoneTitle.setText(R.string.phone_hint_en);


            passTitle.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            passTitle.setText(R.string.pass_hint_en);


            RelativeLayout.LayoutParams passParams = (RelativeLayout.LayoutParams) passIcon.getLayoutParams();
            passParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            passParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            passParams.setMargins(margin, 0, 0, 0);
            passIcon.setLayoutParams(passParams);


            RelativeLayout.LayoutParams passEditParams = (RelativeLayout.LayoutParams) passInput.getLayoutParams();
            passEditParams.removeRule(RelativeLayout.LEFT_OF);
            passEditParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_pass);
            passEditParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            passInput.setLayoutParams(passEditParams);
            passInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            passInput.setHint(R.string.pass_hint_en);


            payTitle.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            payTitle.setText(R.string.pay_with_en);


            RelativeLayout.LayoutParams payParams = (RelativeLayout.LayoutParams) payIcon.getLayoutParams();
            payParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            payParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            margin = (int) context.getResources().getDimension(R.dimen._16sdp);
            payParams.setMargins(margin, 0, 0, 0);
            payIcon.setLayoutParams(payParams);


            // As in the other branch, only the spinner's anchor flips; its parent-edge rules are
            // left alone.
            RelativeLayout.LayoutParams spParams = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
            spParams.removeRule(RelativeLayout.LEFT_OF);
            spParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_pay);
            spinner.setLayoutParams(spParams);


            spinner.setGravity(Gravity.LEFT);
            spinner.setItems(R.array.pay_option_en);
            spinner.setArrowGravity(SpinnerGravity.END);
            // Same reset to index 0, so both languages open on the rial option before
            // updateSummary runs.
            spinner.selectItemByIndex(0);
        }


        // Must follow the language block: updateSummary reads the spinner's selected index and
        // writes into title, subtitle and priceText, so the items and selection above must already
        // be set.
        updateSummary();


        if (AppState.getInstance().theme == Theme.light) {

            // The Easing helpers receive the context, a colour resource id and the target view;
            // the root, the title, the four row boxes and the row titles go through them, while
            // inputs, icons and spinner are styled directly.
            Easing.applyBackground(context, R.color.background_light, this.rootView);

            backButton.setImageResource(R.drawable.ic_back);

            Easing.applyTextColor(context, R.color.text_color, title);

            Easing.applyLayoutBackground(context, R.color.spinnerBackground, payLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground, phoneLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground, passLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground, emailLayout);


            // getResources().getColor turns the resource id into a colour int at once; input text
            // and hint get separate colours.
            phoneInput.setTextColor(context.getResources().getColor(R.color.button_color));
            phoneInput.setHintTextColor(context.getResources().getColor(R.color.text_disable));


            emailInput.setTextColor(context.getResources().getColor(R.color.button_color));
            emailInput.setHintTextColor(context.getResources().getColor(R.color.text_disable));


            passInput.setTextColor(context.getResources().getColor(R.color.button_color));
            passInput.setHintTextColor(context.getResources().getColor(R.color.text_disable));


            Easing.applyTextColor(context, R.color.text_color, phoneTitle);
            Easing.applyTextColor(context, R.color.text_color, passTitle);
            Easing.applyTextColor(context, R.color.text_color, payTitle);
            Easing.applyTextColor(context, R.color.text_color, emailTitle);


            payIcon.setImageResource(R.drawable.ic_pay);
            passIcon.setImageResource(R.drawable.ic_lock);
            emailIcon.setImageResource(R.drawable.ic_email);
            phoneIcon.setImageResource(R.drawable.ic_phone);


            // The spinner's selected text, popup background, divider, field background and arrow
            // are all set, so all five change together with the theme.
            spinner.setTextColor(context.getResources().getColor(R.color.button_color));
            spinner.setSpinnerPopupBackgroundColor(context.getResources().getColor(R.color.white));
            spinner.setDividerColor(context.getResources().getColor(R.color.button_color));
            spinner.setBackgroundColor(context.getResources().getColor(R.color.spinnerBackground));
            spinner.setArrowTint(context.getResources().getColor(R.color.button_color));


        } else {

            // Any theme other than Theme.light lands here; row titles use the dimmed
            // disable_dark_text colour instead of white.
            Easing.applyBackground(context, R.color.background_dark, this.rootView);

            backButton.setImageResource(R.drawable.ic_back_white);

            Easing.applyTextColor(context, R.color.white, title);

            Easing.applyLayoutBackground(context, R.color.spinnerBackground_dark, payLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground_dark, phoneLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground_dark, passLayout);
            Easing.applyLayoutBackground(context, R.color.spinnerBackground_dark, emailLayout);

            phoneInput.setTextColor(context.getResources().getColor(R.color.white));
            phoneInput.setHintTextColor(context.getResources().getColor(R.color.disable_dark_text));


            emailInput.setTextColor(context.getResources().getColor(R.color.white));
            emailInput.setHintTextColor(context.getResources().getColor(R.color.disable_dark_text));

            passInput.setTextColor(context.getResources().getColor(R.color.white));
            passInput.setHintTextColor(context.getResources().getColor(R.color.disable_dark_text));

            Easing.applyTextColor(context, R.color.disable_dark_text, phoneTitle);
            Easing.applyTextColor(context, R.color.disable_dark_text, passTitle);
            Easing.applyTextColor(context, R.color.disable_dark_text, payTitle);
            Easing.applyTextColor(context, R.color.disable_dark_text, emailTitle);

            payIcon.setImageResource(R.drawable.ic_pay_dark);
            passIcon.setImageResource(R.drawable.ic_lock_dark);
            emailIcon.setImageResource(R.drawable.ic_email_dark);
            phoneIcon.setImageResource(R.drawable.ic_phone_dark);
            spinner.setTextColor(context.getResources().getColor(R.color.white));
            spinner.setSpinnerPopupBackgroundColor(context.getResources().getColor(R.color.card_background_dark));
            spinner.setDividerColor(context.getResources().getColor(R.color.white));
            spinner.setBackgroundColor(context.getResources().getColor(R.color.spinnerBackground_dark));
            spinner.setArrowTint(context.getResources().getColor(R.color.white));

        }

    }

    /**
     * Fills title, subtitle and priceText from four cases: purchase or recharge, crossed with
     * Farsi or any other language. In each case spinner index 0 shows purchase.port as a rial
     * amount and any other index shows purchase.ping as a dollar amount. For example, an English
     * purchase with port 120000 at index 0 gives "Pay 120000 Rial ", and with ping 5 at index 1
     * gives "Pay 5$".
     */
    @SuppressLint("SetTextI18n")
    public final void updateSummary() {

        // Read on every call, so the text follows the current AppState language rather than the
        // one seen at construction; the mirrored layout does not follow.
        Language language = AppState.getInstance().language;

        // An escaped literal prefix plus PriceFormatter output for port; it is built on every call
        // but used only in the Farsi purchase case at index 0.
        String price = "\u067e\u0631\u062f\u0627\u062e\u062a " + PriceFormatter.format(purchase.port);


        // Purchase mode hides the subtitle and puts the item and the amount into title and
        // priceText.
        if (!isRecharge) {

            subtitle.setVisibility(View.GONE);

            if (language == Language.Farsi) {

                // The title is an escaped literal, a line break, purchase.name and a second
                // escaped literal.
                title.setText("\u0634\u0645\u0627 \u062f\u0631 \u062d\u0627\u0644 \u062e\u0631\u06cc\u062f \n" + purchase.name + " \u0647\u0633\u062a\u06cc\u062f");
                // Index 0 appends the localized rial unit to the formatted price; any other index
                // puts ping between two escaped literals.
                if (spinner.getSelectedIndex() == 0)
                    priceText.setText(price + " " + context.getResources().getString(R.string.unit_rial_fa));
                else
                    priceText.setText("\u067e\u0631\u062f\u0627\u062e\u062a " + (purchase.ping) + " \u062f\u0644\u0627\u0631");

            } else {
                // The English title uses purchase.address where the Farsi one uses purchase.name,
                // and the amount below is printed as the raw number without PriceFormatter.
                title.setText("You are buying a \n" + purchase.address);

                if (spinner.getSelectedIndex() == 0)
                    priceText.setText("Pay " + (purchase.port) + " Rial ");
                else
                    priceText.setText("Pay " + (purchase.ping) + "$");

            }
        } else {
            // Recharge mode shows the subtitle, sets title and priceText to the same recharge
            // string, and moves the item and the amount into the subtitle.
            subtitle.setVisibility(View.VISIBLE);

            if (language == Language.Farsi) {
                title.setText(R.string.recharge_fa);
                priceText.setText(R.string.recharge_fa);
                // At index 0 the subtitle is name, joiner string, formatted port and rial unit; at
                // any other index it is name, joiner, ping and dollar unit.
                if (spinner.getSelectedIndex() == 0)
                    subtitle.setText(purchase.name + context.getString(R.string.recharge_joiner_fa) + PriceFormatter.format(purchase.port) + " " + context.getResources().getString(R.string.unit_rial_fa));
                else
                    subtitle.setText(purchase.name + context.getString(R.string.recharge_joiner_fa) + (purchase.ping) + context.getString(R.string.unit_dollar_fa));
            } else {

                title.setText(R.string.recharge_en);
                priceText.setText(R.string.recharge_en);
                // Same pattern with address instead of name and the English joiner and units; no
                // space is added before the rial unit here.
                if (spinner.getSelectedIndex() == 0)
                    subtitle.setText(purchase.address + context.getString(R.string.recharge_joiner_en) + PriceFormatter.format(purchase.port) + context.getString(R.string.unit_rial_en));
                else
                    subtitle.setText(purchase.address + context.getString(R.string.recharge_joiner_en) + (purchase.ping) + context.getString(R.string.unit_dollar_en));

            }
        }


    }


}
