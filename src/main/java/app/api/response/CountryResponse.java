package app.api.response;

import app.api.model.ServerInfo;

import app.state.AppState;

import app.ui.widget.ServerConfig;

import c.f.c.b0.b;

import com.lannodor.app.Models.Country;

import java.util.List;

public class CountryResponse extends BaseResponse {

    @b("id")
    public int id;

    @b("name")
    public String name;

    @b("short_name")
    public String shortName;

    @b("flag_url")
    public String flagUrl;

    @b("servers_count")
    public int serversCount;

    @b("create_date")
    public String createDate;

    @b("servers")
    public List<ServerInfo> servers;

    /**
     * Replaces the servers of an already-known country; an unknown id changes nothing.
     */
    @Override
    public boolean applyResult() {
        AppState appState = AppState.getInstance();
        int countryId = this.id;
        List<ServerInfo> list = this.servers;
        Country country = appState.findCountry(countryId);
        if (country != null) {
            country.servers.clear();
            // A null servers list throws here once the country exists, after its old servers are
            // already cleared.
            for (int i = 0; i < list.size(); i++) {
                country.servers.add(new ServerConfig(list.get(i)));
            }
        }
        return false;
    }
}
