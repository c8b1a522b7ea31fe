package app.callbacks;

import app.state.AppState;
import app.ui.widget.ServerConfig;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Country;

import app.api.ResultListener;

/**
 * Stores the received value as host of the server with the given id, then connects.
 */
public class CountryNameUpdater implements ResultListener {
    public final MainActivity activity;
    public final int countryId;

    public CountryNameUpdater(MainActivity activity, int countryId) {
        this.activity = activity;
        this.countryId = countryId;
    }

    /**
     * Finds the first server whose id equals countryId, stores the value as its host, then
     * connects. If no server matches, nothing is stored and connectVpn finds no server.
     */
    public void setCountryName(String countryName) {
        AppState state = AppState.getInstance();
        int countryId = this.countryId;

        ServerConfig s = null;

        // The label lets the inner match leave both loops at once, so the first match wins over
        // duplicates.
        outer:
        for (int i = 0; i < state.countries.size(); i++) {
            Country c = state.countries.get(i);
            for (int j = 0; j < c.servers.size(); j++) {
                if (c.servers.get(j).id == countryId) {
                    s = c.servers.get(j);
                    break outer;
                }
            }
        }
        if (s != null) s.host = countryName;

        // Connecting runs only after the host is stored, so the connection sees the new value.
        MainActivity.dispatchConnectVpn(activity);
    }
}
