/*
 * Lists one country's servers and binds each row with the country's name, a pin marking the
 * selected server, a flag image and a layout mirrored for Farsi. Only free servers are kept when
 * the filter is Free, and only premium ones otherwise. The constructor builds the filtered list
 * once, and both getItemCount and onBindViewHolder read it, so servers added to or removed from
 * the country later do not appear. Each view holder applies theme colours once when it is created,
 * while onBindViewHolder re-applies the language-dependent layout on every bind.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PlanType;
import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.PageCallback;
import app.ui.widget.PowerIndicator;
import app.ui.widget.ServerConfig;

import app.util.Easing;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.lannodor.app.Models.Country;
import com.lannodor.app.R;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter {
    /**
     * A filtered copy of the country's servers; row positions index into this list, not into
     * country.servers.
     */
    public List<ServerConfig> servers;
    public Context context;
    public Country country;
    public PageCallback listener;
    /**
     * Any value other than PlanType.Free selects premium servers only.
     */
    public PlanType filter;

    public ServerAdapter(Context context, Country country, PlanType filter, PageCallback listener) {
        this.listener = listener;
        this.context = context;
        this.country = country;
        this.filter = filter;

        servers = new ArrayList<>();
        // Example: servers A (premium), B (free) and C (free) give [B, C] for Free and [A] for any
        // other filter, keeping the original order.
        for (int i = 0; i < country.servers.size(); i++) {
            if (filter == PlanType.Free) {
                if (!country.servers.get(i).premium)
                    servers.add(country.servers.get(i));
            } else {
                if (country.servers.get(i).premium)
                    servers.add(country.servers.get(i));
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                     int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.server_item, parent, false);
        return new ServerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ServerViewHolder serverView = (ServerViewHolder) holder;

        ServerConfig server = servers.get(position);

        // A new listener is attached on every bind because holders are recycled across positions;
        // it captures this holder and the position of this bind.
        serverView.itemView.findViewById(R.id.clickArea).setOnClickListener(new ServerClickListener(serverView, position));


        // Every row shows the country's name rather than a per-server name; the language only
        // picks which of the two names is used.
        if(AppState.getInstance().language == Language.Farsi){
            serverView.serverName.setText(country.localizedName);
        }else{
            serverView.serverName.setText(country.englishName);
        }

        // Only the server whose id equals the static Country.selectedServerId gets the active pin.
        // Every other row is set to the disabled pin explicitly, so a recycled holder never keeps
        // a stale pin.
        if(server.id == Country.selectedServerId){
            serverView.pinImage.setImageResource(R.drawable.ic_pin);

        }else {
            serverView.pinImage.setImageResource(R.drawable.ic_pin_disable);

        }



        // Farsi mirrors the row from right to left
        if(AppState.getInstance().language == Language.Farsi){
            // Each rule is removed before its opposite is added because holders are recycled: a
            // holder last bound in the other language would otherwise carry both alignment rules
            // at once.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serverView.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0,0,(int) context.getResources().getDimension(R.dimen._6sdp),0);
            serverView.pinImage.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsFlag = (RelativeLayout.LayoutParams) serverView.flagLayout.getLayoutParams();
            paramsFlag.removeRule(RelativeLayout.RIGHT_OF);
            paramsFlag.addRule(RelativeLayout.LEFT_OF , R.id.server_pin);
            paramsFlag.setMargins(0,0,(int) context.getResources().getDimension(R.dimen._8sdp),0);
            serverView.flagLayout.setLayoutParams(paramsFlag);

            RelativeLayout.LayoutParams paramsServerName = (RelativeLayout.LayoutParams) serverView.serverName.getLayoutParams();
            paramsServerName.removeRule(RelativeLayout.RIGHT_OF);
            paramsServerName.removeRule(RelativeLayout.LEFT_OF);
            // The name sits between the flag on its right and the power view on its left, with a
            // 1sdp margin on the power side and 8sdp next to the flag.
            paramsServerName.addRule(RelativeLayout.LEFT_OF , R.id.rel_flag);
            paramsServerName.addRule(RelativeLayout.RIGHT_OF , R.id.powerView);
            paramsServerName.setMargins((int) context.getResources().getDimension(R.dimen._1sdp),0,(int) context.getResources().getDimension(R.dimen._8sdp),0);
            serverView.serverName.setLayoutParams(paramsServerName);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) serverView.powerView.getLayoutParams();
            params3.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params3.setMargins((int) context.getResources().getDimension(R.dimen._4sdp),0,0,0);
            serverView.powerView.setLayoutParams(params3);



            // The Farsi branch gives the power indicator scale 1 and the other branch gives it -1,
            // so every bind sets the value explicitly.
            serverView.powerController.setScale(1);

        }else {
            // The left-to-right order is pin at the left edge, then flag, then name, then the
            // power view at the right edge; every rule the Farsi branch adds is removed first.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serverView.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins((int)context.getResources().getDimension(R.dimen._6sdp),0,0,0);
            serverView.pinImage.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsFlag = (RelativeLayout.LayoutParams) serverView.flagLayout.getLayoutParams();
            paramsFlag.removeRule(RelativeLayout.LEFT_OF);
            paramsFlag.addRule(RelativeLayout.RIGHT_OF , R.id.server_pin);
            paramsFlag.setMargins((int) context.getResources().getDimension(R.dimen._8sdp),0,0,0);
            serverView.flagLayout.setLayoutParams(paramsFlag);

            RelativeLayout.LayoutParams paramsServerName = (RelativeLayout.LayoutParams) serverView.serverName.getLayoutParams();
            paramsServerName.removeRule(RelativeLayout.LEFT_OF);
            paramsServerName.removeRule(RelativeLayout.RIGHT_OF);
            paramsServerName.addRule(RelativeLayout.RIGHT_OF , R.id.rel_flag);
            paramsServerName.addRule(RelativeLayout.LEFT_OF , R.id.powerView);
            paramsServerName.setMargins((int) context.getResources().getDimension(R.dimen._8sdp),0,(int)context.getResources().getDimension(R.dimen._1sdp),0);
            serverView.serverName.setLayoutParams(paramsServerName);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) serverView.powerView.getLayoutParams();
            params3.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.setMargins(0,0,(int) context.getResources().getDimension(R.dimen._4sdp),0);
            serverView.powerView.setLayoutParams(params3);


            serverView.powerController.setScale(-1);

        }

        // Loads the flag from the country's URL without Picasso's fade-in; the null argument means
        // no load callback.
        RequestCreator request = Picasso.get().load(country.flagUrl);
        request.noFade();
        request.into(serverView.flagImage, null);

        String url = country.flagUrl;

    }

    @Override
    public int getItemCount() {
        // The size of the filtered list, which is zero when the country has no server of the
        // chosen kind.
        return servers.size();
    }


    /**
     * An inner class, so it can use the adapter's context; it looks up the row's views once per
     * inflated row.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout flagLayout;
        public ImageView flagImage;
        public ImageView pinImage;
        public TextView serverName;
        public View powerView;
        public PowerIndicator powerController;
        public ImageView backFlag;
        public final ServerAdapter adapter = ServerAdapter.this;

        public ServerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            flagLayout = itemView.findViewById(R.id.rel_flag);
            flagImage = itemView.findViewById(R.id.img_flag);
            pinImage = itemView.findViewById(R.id.server_pin);
            powerView = itemView.findViewById(R.id.powerView);
            backFlag = itemView.findViewById(R.id.back_flag);
            // The power indicator wraps powerView and is created once per holder, so
            // onBindViewHolder only adjusts its scale.
            powerController = new PowerIndicator(powerView,context);
            serverName = itemView.findViewById(R.id.txt_serverName);

            // The theme is read only when a holder is created, so a theme change needs new holders
            // to take effect, whereas the language is re-applied on every bind.
            if(AppState.getInstance().theme == Theme.light){
                Easing.applyTextColor(context, R.color.button_color,serverName);
                backFlag.setBackground(context.getResources().getDrawable(R.drawable.background_country_light));

            }else {
                Easing.applyTextColor(context, R.color.white,serverName);
                backFlag.setBackground(context.getResources().getDrawable(R.drawable.background_country_dark));

            }

        }
    }
}
