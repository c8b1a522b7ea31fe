/*
 * Gson response for one country together with its servers. applyResult finds the matching Country
 * in AppState by id and replaces its server list with one ServerConfig for each ServerInfo, in the
 * order received. The other country fields here are not copied to AppState.
 */
package app.api.response;

import app.api.model.ServerInfo;

import app.state.AppState;

import app.ui.widget.ServerConfig;

import com.google.gson.annotations.SerializedName;

import com.lannodor.app.Models.Country;

import java.util.List;

public class CountryResponse extends BaseResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("flag_url")
    public String flagUrl;

    @SerializedName("servers_count")
    public int serversCount;

    @SerializedName("create_date")
    public String createDate;

    @SerializedName("servers")
    public List<ServerInfo> servers;

    @Override
    public boolean applyResult() {
        AppState appState = AppState.getInstance();
        int countryId = this.id;
        List<ServerInfo> list = this.servers;
        // If no country has this id, nothing is changed and the servers are dropped.
        Country country = appState.findCountry(countryId);
        if (country != null) {
            // The list is cleared first, so servers from an earlier response don't stay alongside
            // the new ones.
            country.servers.clear();
            for (int i = 0; i < list.size(); i++) {
                country.servers.add(new ServerConfig(list.get(i)));
            }
        }
        // Always returns false.
        return false;
    }
}
