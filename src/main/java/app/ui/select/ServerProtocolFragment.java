/*
 * Shows the list of countries for one plan type: all countries for Free, otherwise only those with
 * at least one premium server. planType must be set before the view is created. Depending on
 * whether that list is empty, it shows either an empty-state message or a RecyclerView backed by
 * CountryListAdapter. For premium lists it also shows a get-premium button whose layout direction
 * follows the language.
 */
package app.ui.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CountryListAdapter;
import app.model.Language;
import app.model.PlanType;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.ServerActionCallback;
import app.ui.callback.ServerSelectCallback;
import app.util.Easing;

import com.lannodor.app.R;

import java.util.ArrayList;
import java.util.List;

public class ServerProtocolFragment extends Fragment implements ServerActionCallback {

    public View view;
    public CountryListAdapter serverAdapter;
    public Context context;
    public ServerSelectCallback serverPresenter;

    public LinearLayout lineralButton;
    public TextView txtPremium;
    public TextView emptyText;

    public PlanType planType;

    public RecyclerView recyclerServers;

    public ServerProtocolFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super, so getHostContext returns it from attach onwards; it is null before
        // onAttach.
        this.context = context;
        super.onAttach(context);
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.frg_server_protocol, viewGroup, false);

        lineralButton = (LinearLayout)view.findViewById(R.id.LineralButton);
        txtPremium = (TextView)view.findViewById(R.id.txtPremium);
        emptyText = (TextView)view.findViewById(R.id.emptyText);

        recyclerServers = (RecyclerView)view.findViewById(R.id.recycler_servers);
        // A null planType hides the button here but still takes the premium filtering branch
        // below, since only Free selects the full list.
        if (this.planType == PlanType.Peremium) {
            view.findViewById(R.id.relButton).setVisibility(View.VISIBLE);
            if (AppState.getInstance().language == Language.Farsi){
                lineralButton.setScaleX(1);
                txtPremium.setScaleX(1);
                txtPremium.setText(R.string.get_premium_fa);
            }else{
                // Flipping both the container and its text mirrors the button's layout, while the
                // double flip leaves the text readable.
                lineralButton.setScaleX(-1);
                txtPremium.setScaleX(-1);
                txtPremium.setText(R.string.get_premium_en);
            }
        }else{
            view.findViewById(R.id.relButton).setVisibility(View.GONE);
        }
        // The floating button posts a ConnectClickEvent whatever the plan type.
        view.findViewById(R.id.fbtn).setOnClickListener(new PremiumFabClickListener(this));
        List countries;
        if (this.planType == PlanType.Free)
            countries = AppState.getInstance().getCountries();
        else{
            // Keep only the countries that have at least one premium server
            AppState appState = AppState.getInstance();
            ArrayList premiumCountries = new ArrayList<>();
            for (int i = 0; i < appState.countries.size(); i++) {
                // Countries with a null server list are skipped. The inner break adds a country
                // once at its first premium server, so servers free, premium, premium add it a
                // single time.
                if (appState.countries.get(i).servers != null) {
                    for (int j = 0; j < appState.countries.get(i).servers.size(); j++) {
                        if (appState.countries.get(i).servers.get(j).premium) {
                            premiumCountries.add(appState.countries.get(i));
                            break;
                        }
                    }
                }
            }
            countries = premiumCountries;
        }

        if (countries.size() == 0){
            if (this.planType == PlanType.Peremium)
                view.findViewById(R.id.relButton).setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            // Here English is tested, so any language other than English gets the Farsi message,
            // unlike the Farsi checks above.
            if (AppState.getInstance().language == Language.English)
                emptyText.setText(R.string.empty_server_en);
            else
                emptyText.setText(R.string.empty_server_fa);
            // Coloring is skipped when no context is attached.
            if (AppState.getInstance().theme == Theme.dark && context != null)
                Easing.applyTextColor(context, R.color.white, emptyText);
            else if (context != null)
                Easing.applyTextColor(context,R.color.text_color,emptyText);
        }else {
            recyclerServers.setVisibility(View.VISIBLE);
            if (this.planType == PlanType.Peremium)
                view.findViewById(R.id.relButton).setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The adapter receives the filtered countries, the plan type, and this fragment as its
            // ServerActionCallback.
            serverAdapter = new CountryListAdapter(context, countries, this,planType);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerServers.setLayoutManager(layoutManager);
            recyclerServers.setAdapter(serverAdapter);
        }

        return view;
    }

}
