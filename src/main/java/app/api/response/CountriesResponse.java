/*
 * Replaces AppState's country list with the countries that have at least one server. Each Country
 * gets its index in the full list, so dropped entries leave gaps: for [A with 0 servers, B with
 * 3], B gets index 1.
 */
package app.api.response;

import app.api.model.CountryInfo;

import app.state.AppState;

import com.google.gson.annotations.SerializedName;

import com.lannodor.app.Models.Country;

import java.util.List;

public class CountriesResponse extends BaseResponse {

    @SerializedName("countries")
    public List<CountryInfo> countries;

    @Override
    public boolean applyResult() {
        // A null list leaves the previous countries in place instead of clearing them.
        if (countries != null) {
            AppState appState = AppState.getInstance();
            List<CountryInfo> list = countries;
            appState.countries.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).serversCount > 0) {
                    appState.countries.add(new Country(list.get(i), i));
                }
            }
        }
        // Always returns false.
        return false;
    }
}
