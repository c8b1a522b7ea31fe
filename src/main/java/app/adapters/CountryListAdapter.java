/*
 * Binds the server picker's country list. Each row shows a flag, a name, a pin marking the
 * selected country, a lock overlay and a nested RecyclerView of that country's servers, fed by its
 * own ServerAdapter. Layout direction, text colors and backgrounds follow the global AppState
 * language and theme, read at bind time. Row taps go to CountryClickListener, and a finished
 * selection goes through the holder's refreshAndDismiss, which closes the picker. A receiver
 * registered in the constructor reloads the list from AppState on each UPDATE_DATA broadcast.
 */
package app.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.state.AppState;
import app.state.SessionState;
import app.model.Language;
import app.model.PlanType;
import app.model.Theme;
import app.ui.callback.PageCallback;
import app.ui.callback.ServerActionCallback;
import app.ui.callback.ServerSelectCallback;
import app.ui.select.ServerProtocolFragment;
import app.ui.select.ServerSelectFragment;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Country;
import com.lannodor.app.R;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {

    /**
     * Inflates rows, resolves colors, drawables and dimensions, and holds the UPDATE_DATA receiver
     * registration.
     */
    public Context context;
    /**
     * Backing list. On each UPDATE_DATA broadcast it is replaced by AppState's list, so a caller
     * that kept the old reference no longer shares the adapter's data.
     */
    public List<Country> countries;
    /**
     * Plan handed unchanged to each row's ServerAdapter.
     */
    public PlanType settings;
    /**
     * refreshAndDismiss casts this to ServerProtocolFragment, so a selection works only when the
     * host is that fragment.
     */
    public ServerActionCallback host;

    public CountryListAdapter(Context context, List<Country> countries, ServerActionCallback host, PlanType plan) {
        this.context = context;
        this.countries = countries;
        this.settings = plan;
        this.host = host;
        try {
            context.unregisterReceiver(countryReceiver);
        } catch (Exception ignored) {
        }

        // Any exception from registration is swallowed. The adapter still binds rows, but it then
        // gets no UPDATE_DATA refreshes.
        try {
            context.registerReceiver(countryReceiver, new IntentFilter("UPDATE_DATA"));
        } catch (Exception ignored) {
        }

    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryListAdapter.CountryViewHolder holder, int position) {

        // The language is read once per bind, so a language change shows only after rows are
        // rebound.
        Language language = AppState.getInstance().language;

        Country country = countries.get(position);

        if (country.locked) {
            holder.lockLayout.setVisibility(View.VISIBLE);
        } else holder.lockLayout.setVisibility(View.GONE);

        // Only the row whose id equals the static selectedCountryId gets the green pin. Every
        // other row is set back to gray, which matters for recycled holders.
        if (country.id == Country.selectedCountryId)
            holder.pinImage.setImageResource(R.drawable.circle_green);
        else
            holder.pinImage.setImageResource(R.drawable.circle_gray);

        RequestCreator flagRequest = Picasso.get().load(country.flagUrl);
        // Turns off the fade-in on the flag request before it is loaded into the image view.
        flagRequest.noFade();
        // Loading into a recycled image view replaces any Picasso request still pending for it, so
        // fast scrolling does not leave an older flag in place. No callback is passed, so load
        // failures are not handled here.
        flagRequest.into(holder.flagImage, null);

        // Farsi shows localizedName. Every other language shows englishName.
        if (language == Language.Farsi) {
            holder.nameText.setText(country.localizedName);
        } else {
            holder.nameText.setText(country.englishName);
        }

        // Farsi mirrors the row right to left. The pin goes to the right, the flag left of the
        // pin, the name left of the flag, and the count and spinner to the left, with each margin
        // moved to the opposite side. Each rule is removed before its mirror is added, because a
        // recycled holder may still carry the other language's rules.
        if (language == Language.Farsi) {
            holder.lockText.setText(R.string.lock_txt_fa);

            // Params are changed in place and set back on the view so that it requests a new
            // layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // getDimension returns pixels as a float. The int cast truncates it, so for example
            // 9.75 px becomes 9.
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._6sdp), 0);
            holder.pinImage.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.flagLayout.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.addRule(RelativeLayout.LEFT_OF, R.id.countryPin);
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._8sdp), 0);
            holder.flagLayout.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.addRule(RelativeLayout.LEFT_OF, R.id.rel_flag);
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._8sdp), 0);
            holder.nameText.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.serverCountText.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins((int) context.getResources().getDimension(R.dimen._4sdp), 0, 0, 0);
            holder.serverCountText.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.loadingBar.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins((int) context.getResources().getDimension(R.dimen._4sdp), 0, 0, 0);
            holder.loadingBar.setLayoutParams(params);

        } else {
            // Restores left-to-right placement by undoing each Farsi rule, so a holder last bound
            // in Farsi lays out correctly again.
            holder.lockText.setText(R.string.lock_txt_en);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pinImage.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins((int) context.getResources().getDimension(R.dimen._6sdp), 0, 0, 0);
            holder.pinImage.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.flagLayout.getLayoutParams();
            params.removeRule(RelativeLayout.LEFT_OF);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.countryPin);
            params.setMargins((int) context.getResources().getDimension(R.dimen._8sdp), 0, 0, 0);
            holder.flagLayout.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            params.removeRule(RelativeLayout.LEFT_OF);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.rel_flag);
            params.setMargins((int) context.getResources().getDimension(R.dimen._8sdp), 0, 0, 0);
            holder.nameText.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.serverCountText.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._4sdp), 0);
            holder.serverCountText.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.loadingBar.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._4sdp), 0);
            holder.loadingBar.setLayoutParams(params);

        }

        // A new listener is attached on each bind and captures this position's Country, so a
        // recycled holder never acts on its previous row's country.
        holder.view.setOnClickListener(new CountryClickListener(holder, country));

        // Light theme uses button_color text and the light flag background. Every other theme uses
        // white text and the dark background.
        if (AppState.getInstance().theme == Theme.light) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.button_color));
            holder.serverCountText.setTextColor(context.getResources().getColor(R.color.button_color));

            holder.backFlag.setBackground(context.getResources().getDrawable(R.drawable.background_counttry_upper_light));

        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.serverCountText.setTextColor(context.getResources().getColor(R.color.white));

            holder.backFlag.setBackground(context.getResources().getDrawable(R.drawable.background_country_upper_dark));
        }

        // A fresh ServerAdapter is built on each bind with this holder as its listener.
        // ServerClickListener later casts that listener back to CountryViewHolder to finish a
        // selection.
        holder.serverAdapter = new ServerAdapter(context, country, settings, holder);
        country.servers.size();
        // A new vertical layout manager is set on each bind, together with the new adapter.
        LinearLayoutManager ll = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.serversList.setLayoutManager(ll);
        holder.serversList.setAdapter(holder.serverAdapter);

        // An empty server list shows a spinner only while loadingServers is on, since servers may still
        // arrive. Otherwise the count, possibly "0", is shown.
        if (holder.serverAdapter.getItemCount() == 0 && SessionState.getInstance().loadingServers) {
            holder.serverCountText.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.VISIBLE);

        } else {
            holder.serverCountText.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            // The count is concatenated with an empty string to make text, so three servers show
            // "3" and none show "0".
            holder.serverCountText.setText(holder.serverAdapter.getItemCount() + "");
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.country_item, parent, false);
        return new CountryViewHolder(view);
    }

    /**
     * Holds one row's views. Its refreshAndDismiss is the shared end point for single-server
     * country taps and server-row taps.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder implements PageCallback {

        // owning adapter, reachable from the click listeners
        public final CountryListAdapter adapter = CountryListAdapter.this;

        public View view;
        public RelativeLayout flagLayout;
        public ImageView flagImage;
        public ImageView backFlag;
        public ImageView pinImage;
        public TextView nameText;
        public TextView serverCountText;
        public RecyclerView serversList;
        public ProgressBar loadingBar;

        public TextView lockText;
        /**
         * Replaced on every bind by onBindViewHolder.
         */
        public ServerAdapter serverAdapter;
        public LinearLayout lockLayout;

        public CountryViewHolder(View v) {
            super(v);
            view = v;
            flagLayout = (RelativeLayout) v.findViewById(R.id.rel_flag);
            flagImage = (ImageView) v.findViewById(R.id.img_flag);
            backFlag = (ImageView) v.findViewById(R.id.back_flag);
            pinImage = (ImageView) v.findViewById(R.id.countryPin);
            nameText = (TextView) v.findViewById(R.id.txtCountryName);
            serverCountText = (TextView) v.findViewById(R.id.serverCount);
            serversList = (RecyclerView) v.findViewById(R.id.recycler_servers_item);
            loadingBar = (ProgressBar) v.findViewById(R.id.loading);
            // The spinner starts hidden. Each bind then decides whether the spinner or the count
            // is shown.
            loadingBar.setVisibility(View.GONE);
            lockText = (TextView) v.findViewById(R.id.lockTxt);
            lockLayout = (LinearLayout) v.findViewById(R.id.lock);
        }

        /**
         * Refreshes RecyclerView countries list, then hides ServerSelectFragment if possible
         */
        public void refreshAndDismiss() {
            // Rebinds all rows first, so every pin reflects the new static selection before the
            // dialog closes.
            CountryListAdapter.this.notifyDataSetChanged();
            // this must be server protocol fragment
            ServerSelectCallback serverSelectCallback = ((ServerProtocolFragment) CountryListAdapter.this.host).serverPresenter;
            // Without a presenter nothing is dismissed, though the list has already been
            // refreshed.
            if (serverSelectCallback != null) {
                ServerSelectFragment serverSelectFragment = (ServerSelectFragment) serverSelectCallback;
                if (serverSelectFragment.selectionHandler != null) {
                    // this must be main activity
                    (((MainActivity) serverSelectFragment.selectionHandler)).presenter
                            .updateSelection();
                }
                // Dismiss runs whether or not a selection handler exists, after the main presenter
                // has had its update.
                serverSelectFragment.dismiss();
            }
        }
    }

    /**
     * Swaps in AppState's current country list and rebinds every row. Because it is registered
     * without a handler, it runs on the main thread like the adapter's other callbacks.
     */
    public BroadcastReceiver countryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CountryListAdapter.this.countries = AppState.getInstance().getCountries();
            CountryListAdapter.this.notifyDataSetChanged();
        }
    };
}
