package app.api.model;

import c.f.c.b0.b;

/**
 * Server entry; serverCountryId links it to a CountryInfo id.
 */
public class ServerInfo {

    @b("id")
    public int id;

    @b("server_country_id")
    public int serverCountryId;

    @b("is_premium")
    public Boolean isPremium;

    @b("name")
    public String name;

    @b("ws_path")
    public String wsPath;

    @b("port")
    public int port;

    @b("create_date")
    public String createDate;
}
