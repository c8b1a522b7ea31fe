package app.callbacks;

import app.state.AppState;
import app.ui.widget.ServerConfig;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.Models.Country;

import app.api.ResultListener;

/**
 * Stores the received config on the server with the given id, then connects.
 */
public class ServerConfigUpdater implements ResultListener {
    public final MainActivity activity;
    /**
     * The id is fixed here, so the config lands on this server even if another one is selected
     * before the answer arrives.
     */
    public final int serverId;

    public ServerConfigUpdater(MainActivity activity, int serverId) {
        this.activity = activity;
        this.serverId = serverId;
    }

    /**
     * Finds the first server whose id equals serverId, stores the config on it, then
     * connects. If no server matches, nothing is stored and connectVpn finds no server.
     */
    public void setServerConfig(String config) {
        AppState state = AppState.getInstance();

        ServerConfig s = null;

        // The label lets the inner match leave both loops at once, so the first match wins over
        // duplicates.
        outer:
        for (int i = 0; i < state.countries.size(); i++) {
            Country c = state.countries.get(i);
            for (int j = 0; j < c.servers.size(); j++) {
                if (c.servers.get(j).id == serverId) {
                    // The object in the country list is changed in place, so every holder of this
                    // server sees the new config.
                    s = c.servers.get(j);
                    break outer;
                }
            }
        }
        if (s != null) s.config = config;

        // Connecting runs only after the config is stored, so the connection sees the new value.
        MainActivity.dispatchConnectVpn(activity);
    }
}
