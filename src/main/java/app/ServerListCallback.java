package app;

import android.content.Intent;

import app.api.RequestListener;
import app.state.AppState;

import com.lannodor.app.Models.Country;
import com.lannodor.app.XtraApp;

/**
 * Walks the countries one after another: after each country's answer (or failure) it tells the
 * screens (UPDATE_DATA) and asks for the next one; after the last, once more, with loadingServers
 * cleared. Until a server is selected, the selected country stands for its first free server.
 */
public class ServerListCallback implements RequestListener {
    public final XtraApp app;

    public ServerListCallback(XtraApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Object result) {
        Country country = AppState.getInstance().findCountry(Country.selectedCountryId);
        // The loop runs only while no server is chosen, so an earlier choice is kept and the first
        // free server wins; with no country found or no free server, the id stays -1.
        for (int i = 0; country != null && Country.selectedServerId == -1 && i < country.servers.size(); i++) {
            if (!country.servers.get(i).premium)
                Country.selectedServerId = country.servers.get(i).id;
        }
        next();
    }

    @Override
    public void onFailure(Integer code) {
        // A failed country still moves the walk on, so one error does not stop the later
        // countries.
        next();
    }

    @Override
    public void start() {
    }

    @Override
    public void onFinish() {
    }

    private void next() {
        app.countryIndex++;
        XtraApp.requestCountryServers(app);
        app.sendBroadcast(new Intent("UPDATE_DATA"));
    }
}
