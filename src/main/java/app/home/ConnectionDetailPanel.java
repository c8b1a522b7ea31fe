/*
 * Drives the connection detail card on the home screen. It shows the selected country's flag and
 * name, the default protocol's name and a PowerIndicator, and it mirrors the layout and switches
 * colors to follow the language and theme held in AppState. The constructor looks up the views,
 * wires the server and protocol cards to click listeners that open selection dialogs, listens for
 * an UPDATE_DATA broadcast, and ends by calling refresh. refresh reapplies layout, colors and
 * protocol text, then calls updateSelectedCountry. The broadcast triggers only that lighter call,
 * so a country change does not redo the layout.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.tag.HomeHost;
import app.ui.widget.PowerIndicator;

import com.lannodor.app.Models.Country;
import com.lannodor.app.Models.Protocol;
import com.lannodor.app.R;

public class ConnectionDetailPanel {
    public View          root;
    public HomeHost host;
    public Context       context;

    /**
     * Re-runs the country lookup whenever an UPDATE_DATA broadcast arrives, without touching
     * layout or colors.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectionDetailPanel.this.updateSelectedCountry();
        }
    };

    public Theme theme;

    public View powerView;
    public ProgressBar loadingProgress;
    public ImageView flagImage;
    public TextView serverNameText;
    /**
     * Built in the constructor from powerView rather than looked up, so it already exists when the
     * first refresh uses it.
     */
    public PowerIndicator powerButton;
    public RelativeLayout flagLayout;
    public TextView serverTitle;
    public TextView protocolTitle;
    public TextView selectedProtocolText;
    public ImageView pinImage;

    public CardView serverCard;
    public CardView protocolCard;

    /**
     * Result of the last lookup in updateSelectedCountry; it is null while no country matches the
     * selected id.
     */
    public Country selectedCountry;

    public ConnectionDetailPanel(Context context, View rootView, HomeHost host) {
        this.root        = rootView;
        this.host = host;
        this.context = context;

        // The unregister and the register are each wrapped so that any exception is ignored, which
        // lets construction continue when the receiver was never registered.
        try {
            context.unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }

        try {
            context.registerReceiver(updateReceiver, new IntentFilter("UPDATE_DATA"));
        } catch (Exception ignored) {
        }

        powerView = root.findViewById(R.id.powerView);
        loadingProgress = root.findViewById(R.id.loadingProgress);
        flagImage = root.findViewById(R.id.img_flag);
        serverNameText = root.findViewById(R.id.txt_serverName);
        powerButton = new PowerIndicator(powerView, this.context);
        flagLayout = root.findViewById(R.id.rel_flag);
        serverTitle = root.findViewById(R.id.serverTitle);
        protocolTitle = root.findViewById(R.id.protocolTitle);
        selectedProtocolText = root.findViewById(R.id.txt_selected_protocol);
        pinImage = root.findViewById(R.id.img_pin);
        protocolCard = root.findViewById(R.id.card_protocol);
        serverCard = root.findViewById(R.id.card_server_fa);

        // Both listeners keep this panel as their owner and read its host field only when clicked.
        serverCard.setOnClickListener(new ServerClickListener(this));
        protocolCard.setOnClickListener(new ProtocolClickListener(this));

        // refresh reads every view assigned above, so this call must stay last.
        refresh();
    }

    public void refresh() {
        theme    = AppState.getInstance().theme;
        // Farsi mirrors the row right-to-left: the pin sits against the right edge, the flag to
        // its left, the server name between the power view and the flag, and the power view
        // against the left edge. Each rule the other branch adds is removed first, because
        // LayoutParams keep their rules between calls and a leftover opposite anchor would
        // conflict after a language switch.
        if(AppState.getInstance().language == Language.Farsi){
            serverTitle.setText(R.string.server_fa);
            protocolTitle.setText(R.string.protocol_fa);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // getDimension returns pixels as a float and the cast truncates, so 7.5 px becomes 7.
            layoutParams.setMargins(0,0,(int) context.getResources().getDimension(R.dimen._6sdp), 0);
            // Setting the changed params back on the view is what makes it lay itself out again.
            pinImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flagLayout.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.img_pin);
            layoutParams1.setMargins(0,0,(int) context.getResources().getDimension(R.dimen._8sdp), 0);
            flagLayout.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) serverNameText.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams2.removeRule(RelativeLayout.LEFT_OF);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.powerView);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.rel_flag);
            layoutParams2.setMargins((int) context.getResources().getDimension(R.dimen._1sdp),0,(int) context.getResources().getDimension(R.dimen._8sdp), 0);
            serverNameText.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) powerView.getLayoutParams();
            layoutParams3.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            powerView.setLayoutParams(layoutParams3);

            // The other branch passes -1, so the value given to setScale depends only on the
            // language.
            powerButton.setScale(1);

        }else{
            // Any language other than Farsi gets the left-to-right arrangement, the mirror of the
            // branch above.
            serverTitle.setText(R.string.server_en);
            protocolTitle.setText(R.string.protocol_en);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinImage.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen._6sdp),0,0, 0);
            pinImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flagLayout.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.LEFT_OF);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.img_pin);
            layoutParams1.setMargins((int) context.getResources().getDimension(R.dimen._8sdp),0,(int) context.getResources().getDimension(R.dimen._1sdp), 0);
            flagLayout.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) serverNameText.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.LEFT_OF);
            layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.powerView);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.rel_flag);
            layoutParams2.setMargins((int) context.getResources().getDimension(R.dimen._8sdp),0,0, 0);
            serverNameText.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) powerView.getLayoutParams();
            layoutParams3.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            powerView.setLayoutParams(layoutParams3);

            powerButton.setScale(-1);
        }

        // The protocol label comes from AppState's default protocol, not from a value stored in
        // this panel.
        Protocol proto = AppState.getInstance().getDefaultProtocol();

        selectedProtocolText.setText(proto.name);


        // Only Theme.light takes the light colors, and every other theme falls to the dark
        // palette. SRC_IN tints only the pixels the spinner actually draws.
        if( theme == Theme.light ) {
            loadingProgress.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.card_background_dark), PorterDuff.Mode.SRC_IN);
            CardView serverCard  = this.serverCard;
            serverCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.card_background_light));

            CardView protocolCard  = this.protocolCard;
            protocolCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.card_background_light));

            TextView serverText  = this.serverNameText;
            serverText.setTextColor(this.context.getResources().getColor(R.color.button_color));

            TextView protocolText = this.selectedProtocolText;
            protocolText.setTextColor(this.context.getResources().getColor(R.color.button_color));

        } else {
            loadingProgress.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

            CardView serverCard = this.serverCard;
            serverCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.card_background_dark));

            CardView protocolCard = this.protocolCard;
            protocolCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.card_background_dark));

            TextView serverText = this.serverNameText;
            serverText.setTextColor(this.context.getResources().getColor(R.color.card_background_light));

            TextView protocolText  = this.selectedProtocolText;
            protocolText.setTextColor(this.context.getResources().getColor(R.color.card_background_light));
        }

        if( powerButton != null ) {
            powerButton.updatePowerBars();
        }

        // Runs last, so the country views are shown or hidden after layout and colors are already
        // set.
        updateSelectedCountry();
    }

    /**
     * Looks up the country for the shared static selectedCountryId. If one is found, it hides the
     * spinner and shows the detail views. Otherwise the spinner shows and the detail views are set
     * to GONE until a later call finds a match.
     */
    public final void updateSelectedCountry(){
        selectedCountry = AppState.getInstance().findCountry(Country.selectedCountryId);
        if (selectedCountry != null) {
            this.loadingProgress.setVisibility(View.GONE);
            this.pinImage.setVisibility(View.VISIBLE);
            this.flagLayout.setVisibility(View.VISIBLE);
            this.powerView.setVisibility(View.VISIBLE);
            this.serverNameText.setVisibility(View.VISIBLE);

            // Without a flag URL no request is made, so the image view keeps whatever it showed
            // before.
            if (selectedCountry.flagUrl != null) {
                RequestCreator request = Picasso.get().load(selectedCountry.flagUrl);
                // noFade shows the loaded flag at once with no fade-in; the null callback means
                // nothing is notified of success or failure.
                request.noFade();
                request.into(this.flagImage, null);

            }

            // The language is read on each call, so the name switches on the next broadcast or
            // refresh.
            if (AppState.getInstance().language == Language.Farsi) {
                this.serverNameText.setText(selectedCountry.localizedName);
            } else {
                this.serverNameText.setText(selectedCountry.englishName);
            }
        }else {
            this.loadingProgress.setVisibility(View.VISIBLE);
            this.pinImage.setVisibility(View.GONE);
            this.flagLayout.setVisibility(View.GONE);
            this.powerView.setVisibility(View.GONE);
            this.serverNameText.setVisibility(View.GONE);
        }
    }
}
