/*
 * Gson model of one country entry. CountriesResponse keeps only the entries whose serversCount is
 * above zero, and wraps each one in a Country.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CountryInfo {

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
}
