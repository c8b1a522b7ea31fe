/*
 * Gson model of one server. isPremium is a Boolean, so a missing JSON key leaves it null, while
 * missing int fields such as port default to 0.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {

    @SerializedName("id")
    public int id;

    @SerializedName("server_country_id")
    public int serverCountryId;

    @SerializedName("is_premium")
    public Boolean isPremium;

    @SerializedName("name")
    public String name;

    @SerializedName("ws_path")
    public String wsPath;

    @SerializedName("port")
    public int port;

    @SerializedName("create_date")
    public String createDate;
}
