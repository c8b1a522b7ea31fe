/*
 * Builds and runs a card-based menu from an inflated view. The constructor looks up the rows,
 * icons, labels, close icon and theme toggle, wires click handlers, syncs the toggle to the stored
 * theme without notifying its listener, then calls applyLayout. applyLayout reads language and
 * theme from the AppState singleton, moves labels and icons to opposite sides, sets localized
 * strings and a card background, and hands colors and icons to applyLightTheme or applyDarkTheme.
 * Row clicks land in onClick, which reports to the hosting context through StatusListener or opens
 * a web page.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.lannodor.app.R;

import app.util.Easing;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.StatusListener;

/**
 * Serves as the click listener for all five menu rows itself; the close icon, the toggle and the
 * card body each get a separate listener object built with this panel.
 */
public class MenuPanel implements View.OnClickListener {
    /**
     * Root passed to the constructor; every other view field is looked up inside it, and it is
     * also cast to CardView.
     */
    public View itemView;
    /**
     * Checked stands for any theme other than light and unchecked for light, as synced in the
     * constructor.
     */
    public JellyToggleButton themeToggle;
    public TextView titleText;
    public CardView cardView;
    public RelativeLayout rootLayout;
    public LinearLayout menuLayout;
    public ImageView closeIcon;
    public ImageView accountIcon;
    public ImageView shareIcon;
    public ImageView rolesIcon;
    public ImageView settingIcon;
    public ImageView supportIcon;
    public TextView accountText;
    public TextView supportText;
    public TextView rolesText;
    public TextView settingText;
    public TextView shareText;
    /**
     * Source of resources and dimensions, and the context that starts the browser intents.
     */
    public Context context;
    /**
     * The same object as context, cast to StatusListener; onClick reports account, settings and
     * share taps to it.
     */
    public StatusListener actions;


    public MenuPanel(Context context, View view) {
        this.itemView = view;
        this.context = context;

        // Precondition: the inflated root must be a CardView, or this cast throws
        // ClassCastException.
        this.cardView = (CardView) this.itemView;
        // Precondition: the context must implement StatusListener, or this cast throws.
        this.actions = (StatusListener) context;
        this.themeToggle =  this.itemView.findViewById(R.id.appViewSelector);

        this.titleText =  this.itemView.findViewById(R.id.appVeiwModeTitle);
        this.rootLayout = this.itemView.findViewById(R.id.rel_root);



        // Container whose RelativeLayout rules applyLayout switches between the close icon's start
        // and end.
        this.menuLayout = this.itemView.findViewById(R.id.LineralMenu);
        // Icons and labels are kept only so applyLayout and the theme methods can move, recolor
        // and relabel them; taps are taken by the row containers registered below.
        this.accountIcon = this.itemView.findViewById(R.id.img_myAccount);

        this.settingIcon = this.itemView.findViewById(R.id.img_Setting);
        this.supportIcon = this.itemView.findViewById(R.id.img_Support);
        this.rolesIcon = this.itemView.findViewById(R.id.img_Roles);
        this.shareIcon = this.itemView.findViewById(R.id.img_Share);
        this.accountText = this.itemView.findViewById(R.id.txt_myAccount);
        this.settingText = this.itemView.findViewById(R.id.txt_Setting);
        this.supportText = this.itemView.findViewById(R.id.txt_Support);
        this.rolesText = this.itemView.findViewById(R.id.txt_Roles);
        this.shareText = this.itemView.findViewById(R.id.txt_Share);
        // Besides closing, this icon anchors the menu column's alignment rules in applyLayout.
        this.closeIcon = this.itemView.findViewById(R.id.close);

        // Each row container routes to onClick, which tells them apart by id, so its switch must
        // list every id registered here.
        this.itemView.findViewById(R.id.myAccount).setOnClickListener(this);
        this.itemView.findViewById(R.id.Setting).setOnClickListener(this);
        this.itemView.findViewById(R.id.Support).setOnClickListener(this);
        this.itemView.findViewById(R.id.Roles).setOnClickListener(this);
        this.itemView.findViewById(R.id.Share).setOnClickListener(this);

        // The close icon uses its own listener object, built with this panel.
        this.closeIcon.setOnClickListener(new MenuCloseListener(this));
        // The listener is detached before syncing, so the programmatic setChecked below is not
        // reported to ThemeToggleListener as a change.
        this.themeToggle.setOnStateChangeListener(null);
        // Light maps to unchecked; every other Theme value maps to checked.
        if (AppState.getInstance().theme == Theme.light) {

            this.themeToggle.setChecked(false, false);
        } else {

            this.themeToggle.setChecked(true, false);
        }
        // Attached only after the sync, so only changes made after construction reach it.
        this.themeToggle.setOnStateChangeListener(new ThemeToggleListener(this));
        // Setting a listener also makes the card clickable, so taps on its empty areas are taken
        // by the card instead of reaching views beneath it.
        this.cardView.setOnClickListener(new NoOpClickListener(this));
        // Runs last because it uses every view field looked up above.
        applyLayout();
    }

    /**
     * Places and labels the menu for the stored language and theme. Each branch removes the rule
     * the other branch adds before adding its own, so repeated calls after a language change flip
     * the layout cleanly instead of leaving both rules set.
     */
    public void applyLayout() {
        // Read once for the Farsi branch; the English branch reads AppState again.
        Theme theme = AppState.getInstance().theme;


        // Any language other than Farsi takes the English branch.
        if (AppState.getInstance().language == Language.Farsi) {
            // Farsi is laid out right-to-left: texts on the right, icons on the left
            titleText.setGravity(Gravity.RIGHT);
            titleText.setText(R.string.night_mode_fa);


            // The menu column switches from aligning its start with the close icon to aligning its
            // end with it; removing ALIGN_START first matters because with both rules
            // RelativeLayout would size the column to exactly the icon's width.
            RelativeLayout.LayoutParams lineralMenuLayoutParams = (RelativeLayout.LayoutParams) this.menuLayout.getLayoutParams();
            lineralMenuLayoutParams.removeRule(RelativeLayout.ALIGN_START);
            lineralMenuLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.close);
            // getDimension returns pixels as a float and the int cast truncates, e.g. 52.5 becomes
            // 52; here 20sdp goes on the left and 30sdp on top, and the English branch moves the
            // 20sdp to the right.
            lineralMenuLayoutParams.setMargins((int)this.context.getResources().getDimension( R.dimen._20sdp ), (int)this.context.getResources().getDimension( R.dimen._30sdp ), 0, 0);

            // Setting the params back requests a new layout pass with the changed rules.
            this.menuLayout.setLayoutParams(lineralMenuLayoutParams);


            // The toggle and the close icon move to the right edge; without removing
            // ALIGN_PARENT_LEFT both edge rules would apply and stretch the view across the
            // parent.
            RelativeLayout.LayoutParams appViewSelectorParams = (RelativeLayout.LayoutParams) themeToggle.getLayoutParams();
            appViewSelectorParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            appViewSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.themeToggle.setLayoutParams(appViewSelectorParams);

            RelativeLayout.LayoutParams closeViewSelectorParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
            closeViewSelectorParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            closeViewSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.closeIcon.setLayoutParams(closeViewSelectorParams);




            // Each label swaps left-parent for right-parent alignment, then gets its Farsi string
            // resource.
            RelativeLayout.LayoutParams accountTextMenuParams = (RelativeLayout.LayoutParams) accountText.getLayoutParams();
            accountTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            accountTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.accountText.setLayoutParams(accountTextMenuParams);
            this.accountText.setText(R.string.account_fa);


            RelativeLayout.LayoutParams supportTextMenuParams = (RelativeLayout.LayoutParams) supportText.getLayoutParams();
            supportTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            supportTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.supportText.setLayoutParams(supportTextMenuParams);
            this.supportText.setText(R.string.support_fa);



            RelativeLayout.LayoutParams settingTextMenuParams = (RelativeLayout.LayoutParams) settingText.getLayoutParams();
            settingTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            settingTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.settingText.setLayoutParams(settingTextMenuParams);
            this.settingText.setText(R.string.setting_fa);



            RelativeLayout.LayoutParams rolesTextMenuParams = (RelativeLayout.LayoutParams) rolesText.getLayoutParams();
            rolesTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rolesTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.rolesText.setLayoutParams(rolesTextMenuParams);
            this.rolesText.setText(R.string.roles_fa);



            RelativeLayout.LayoutParams shareTextMenuParams = (RelativeLayout.LayoutParams) shareText.getLayoutParams();
            shareTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            shareTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.shareText.setLayoutParams(shareTextMenuParams);
            this.shareText.setText(R.string.share_fa);




            // Icons take the mirror rule of the labels, so each row keeps icon and label at
            // opposite ends in both languages.
            RelativeLayout.LayoutParams accountPicMenuParams = (RelativeLayout.LayoutParams) accountIcon.getLayoutParams();
            accountPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            accountPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.accountIcon.setLayoutParams(accountPicMenuParams);

            RelativeLayout.LayoutParams supportPicMenuParams = (RelativeLayout.LayoutParams) supportIcon.getLayoutParams();
            supportPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            supportPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.supportIcon.setLayoutParams(supportPicMenuParams);


            RelativeLayout.LayoutParams settingPicMenuParams = (RelativeLayout.LayoutParams) settingIcon.getLayoutParams();
            settingPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            settingPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.settingIcon.setLayoutParams(settingPicMenuParams);


            RelativeLayout.LayoutParams rolesPicMenuParams = (RelativeLayout.LayoutParams) rolesIcon.getLayoutParams();
            rolesPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rolesPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.rolesIcon.setLayoutParams(rolesPicMenuParams);


            RelativeLayout.LayoutParams sharePicMenuParams = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
            sharePicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sharePicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.shareIcon.setLayoutParams(sharePicMenuParams);



            // Farsi uses the plain background drawables and the English branch the _en variants;
            // the background and the color pass touch different views, so their order here does
            // not matter.
            if (theme == Theme.light) {
                cardView.setBackgroundResource(R.drawable.menu_background);
                applyLightTheme();


            } else {
                cardView.setBackgroundResource(R.drawable.menu_background_dark);
                applyDarkTheme();

            }



        } else {

            // Mirrors every Farsi step: title left, menu column aligned to the close icon's start,
            // toggle, close icon and labels on the left edge, icons on the right.
            titleText.setGravity(Gravity.LEFT);
            titleText.setText(R.string.night_mode_en);



            RelativeLayout.LayoutParams lineralMenuLayoutParams = (RelativeLayout.LayoutParams) this.menuLayout.getLayoutParams();
            lineralMenuLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            lineralMenuLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.close);
            // Here the 20sdp margin is on the right, with the same 30sdp on top.
            lineralMenuLayoutParams.setMargins(0, (int)this.context.getResources().getDimension( R.dimen._30sdp ), (int)this.context.getResources().getDimension( R.dimen._20sdp ), 0);
            this.menuLayout.setLayoutParams(lineralMenuLayoutParams);


            RelativeLayout.LayoutParams appViewSelectorParams = (RelativeLayout.LayoutParams) themeToggle.getLayoutParams();
            appViewSelectorParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            appViewSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.themeToggle.setLayoutParams(appViewSelectorParams);

            RelativeLayout.LayoutParams closeViewSelectorParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
            closeViewSelectorParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeViewSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.closeIcon.setLayoutParams(closeViewSelectorParams);




            // Same swap as in the Farsi branch but in the other direction, followed by the English
            // string.
            RelativeLayout.LayoutParams accountTextMenuParams = (RelativeLayout.LayoutParams) accountText.getLayoutParams();
            accountTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            accountTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.accountText.setLayoutParams(accountTextMenuParams);
            this.accountText.setText(R.string.account_en);


            RelativeLayout.LayoutParams supportTextMenuParams = (RelativeLayout.LayoutParams) supportText.getLayoutParams();
            supportTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            supportTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.supportText.setLayoutParams(supportTextMenuParams);
            this.supportText.setText(R.string.support_en);



            RelativeLayout.LayoutParams settingTextMenuParams = (RelativeLayout.LayoutParams) settingText.getLayoutParams();
            settingTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            settingTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.settingText.setLayoutParams(settingTextMenuParams);
            this.settingText.setText(R.string.setting_en);


            RelativeLayout.LayoutParams rolesTextMenuParams = (RelativeLayout.LayoutParams) rolesText.getLayoutParams();
            rolesTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rolesTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.rolesText.setLayoutParams(rolesTextMenuParams);
            this.rolesText.setText(R.string.roles_en);


            RelativeLayout.LayoutParams shareTextMenuParams = (RelativeLayout.LayoutParams) shareText.getLayoutParams();
            shareTextMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareTextMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.shareText.setLayoutParams(shareTextMenuParams);
            this.shareText.setText(R.string.share_en);





            // Icons go right, opposite the left-aligned labels.
            RelativeLayout.LayoutParams accountPicMenuParams = (RelativeLayout.LayoutParams) accountIcon.getLayoutParams();
            accountPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            accountPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.accountIcon.setLayoutParams(accountPicMenuParams);

            RelativeLayout.LayoutParams supportPicMenuParams = (RelativeLayout.LayoutParams) supportIcon.getLayoutParams();
            supportPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            supportPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.supportIcon.setLayoutParams(supportPicMenuParams);


            RelativeLayout.LayoutParams settingPicMenuParams = (RelativeLayout.LayoutParams) settingIcon.getLayoutParams();
            settingPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            settingPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.settingIcon.setLayoutParams(settingPicMenuParams);


            RelativeLayout.LayoutParams rolesPicMenuParams = (RelativeLayout.LayoutParams) rolesIcon.getLayoutParams();
            rolesPicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rolesPicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.rolesIcon.setLayoutParams(rolesPicMenuParams);


            RelativeLayout.LayoutParams sharePicMenuParams = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
            sharePicMenuParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sharePicMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.shareIcon.setLayoutParams(sharePicMenuParams);

            // Only applyLayout sets the card drawable, so calling a theme method alone leaves the
            // background of the previous theme or language in place.
            if (AppState.getInstance().theme == Theme.light) {
                applyLightTheme();
                cardView.setBackgroundResource(R.drawable.menu_background_en);
            } else {
                applyDarkTheme();
                cardView.setBackgroundResource(R.drawable.menu_background_en_dark);
            }


            }
        }

        /**
         * Dispatches on the tapped row's id; an id not listed falls out of the switch and nothing
         * happens.
         */
        @Override
        public void onClick(View view) {
        switch (view.getId()) {
            // Account, Settings and Share act only through StatusListener; the null check skips
            // both calls together, never just one.
            case R.id.Setting: {
                if (this.actions != null) {
                    // Setting and myAccount both pass false before their own action; Share passes
                    // true before onShareClicked.
                    this.actions.onStateChanged(false);
                    this.actions.onSettingsClicked();
                }
                break;
            }
            case R.id.Share: {
                if (this.actions != null) {
                    this.actions.onStateChanged(true);
                    this.actions.onShareClicked();

                }
                break;
            }
            // Roles and Support need no StatusListener: each builds an ACTION_VIEW intent for a
            // fixed web address, which the system resolves to an app such as a browser.
            case R.id.Roles: {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vpn-service.example/privacy"));
                context.startActivity(browserIntent);

                break;
            }
            case R.id.myAccount: {
                if (this.actions != null) {
                    this.actions.onStateChanged(false);
                    this.actions.onAccountClicked();
                }
                break;
            }
            case R.id.Support: {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vpn-service.example/support"));
                context.startActivity(browserIntent);

                break;
            }
        }
    }

    /**
     * Light palette: title in button_color, labels in text_color, and the close and row icons in
     * their regular drawables.
     */
    public final void applyLightTheme(){
        Easing.applyTextColor(context, R.color.button_color, titleText);
        closeIcon.setImageResource(R.drawable.ic_close);
        Easing.applyTextColor(context, R.color.text_color, accountText);
        Easing.applyTextColor(context, R.color.text_color, rolesText);
        Easing.applyTextColor(context, R.color.text_color, settingText);
        Easing.applyTextColor(context, R.color.text_color, shareText);
        Easing.applyTextColor(context, R.color.text_color, supportText);
        accountIcon.setImageResource(R.drawable.ic_account);
        shareIcon.setImageResource(R.drawable.ic_share);
        rolesIcon.setImageResource(R.drawable.ic_role);
        settingIcon.setImageResource(R.drawable.ic_gear);
        supportIcon.setImageResource(R.drawable.ic_support);
    }

    /**
     * Dark counterpart of applyLightTheme, with white text and the _dark drawables; both methods
     * must keep styling the same views, or switching themes leaves some views in the old style.
     */
    public final void applyDarkTheme(){
        Easing.applyTextColor(context, R.color.white, titleText);
        closeIcon.setImageResource(R.drawable.ic_close_dark);
        Easing.applyTextColor(context, R.color.white, accountText);
        Easing.applyTextColor(context, R.color.white, rolesText);
        Easing.applyTextColor(context, R.color.white, settingText);
        Easing.applyTextColor(context, R.color.white, shareText);
        Easing.applyTextColor(context, R.color.white, supportText);
        accountIcon.setImageResource(R.drawable.ic_account_dark);
        shareIcon.setImageResource(R.drawable.ic_share_dark);
        rolesIcon.setImageResource(R.drawable.ic_role_dark);
        settingIcon.setImageResource(R.drawable.ic_gear_dark);
        supportIcon.setImageResource(R.drawable.ic_support_dark);
    }






}
