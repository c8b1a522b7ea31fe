package app.api.model;

import c.f.c.b0.b;

/**
 * Country entry parsed from JSON; field names follow the JSON keys in the annotations.
 */
public class CountryInfo {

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
}
