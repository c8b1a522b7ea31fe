/*
 * Handles a tap on a server row. It stores the server and its country as the static selection,
 * rebinds this server list, then calls the enclosing country row's refreshAndDismiss, which closes
 * the picker.
 */
package app.adapters;

import android.view.View;

import com.lannodor.app.Models.Country;

/**
 * Sets specified server as current server
 */
public class ServerClickListener implements View.OnClickListener {
    public final ServerAdapter.ServerViewHolder holder;
    public final int position;

    public ServerClickListener(ServerAdapter.ServerViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int countryId = holder.adapter.country.id;
        int serverId = holder.adapter.servers.get(position).id;
        Country.selectedServerId = holder.adapter.servers.get(position).id;
        Country.selectedCountryId = holder.adapter.country.id;
        holder.adapter.notifyDataSetChanged();
        // The ServerAdapter's listener must be the CountryViewHolder it was built with in
        // CountryListAdapter.
        CountryListAdapter.CountryViewHolder countryHolder = (CountryListAdapter.CountryViewHolder) holder.adapter.listener;
        countryHolder.refreshAndDismiss();
    }
}
