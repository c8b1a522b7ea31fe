/*
 * Handles a tap on a country row in one of three ways. A locked country sends a REWARDED_AD
 * broadcast and unlocks itself three seconds later. An unlocked country with exactly one server
 * selects that server and closes the picker. Any other unlocked country opens or closes its nested
 * server list.
 */
package app.adapters;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lannodor.app.Models.Country;

/**
 * Shows list of servers if hidden, hides list of servers if shown.
 */
public class CountryClickListener implements View.OnClickListener {
    public final CountryListAdapter.CountryViewHolder holder;
    public final Country country;

    public CountryClickListener(CountryListAdapter.CountryViewHolder holder, Country country) {
        this.holder = holder;
        this.country = country;
    }

    @Override
    public void onClick(View view) {
        if (country.locked) {
            // ad locked
            holder.adapter.context.sendBroadcast(new Intent("REWARDED_AD"));

            // The unlock runs after a fixed 3000 ms delay, whether or not the broadcast was
            // handled. notifyDataSetChanged then rebinds every row, which hides the lock overlay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    country.locked = false;
                    holder.adapter.notifyDataSetChanged();
                }
            }, 3000);

        } else {
            // a one-server country selects its server directly
            if (country.serverCount == 1 && !country.servers.isEmpty()) {
                // Both selection ids are static fields on Country, so every adapter sees them at
                // its next bind.
                Country.selectedServerId = country.servers.get(0).id;
                Country.selectedCountryId = country.id;
                holder.refreshAndDismiss();
            } else {
                if (holder.serversList.getVisibility() == View.VISIBLE)
                    holder.serversList.setVisibility(View.GONE);
                else
                    holder.serversList.setVisibility(View.VISIBLE);
            }
        }
    }
}
