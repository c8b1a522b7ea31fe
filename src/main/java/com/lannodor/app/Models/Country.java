/*
 * Builds a display model from a CountryInfo. It copies the id, flag URL, name and server count,
 * then picks a localized display name by matching the English name against a fixed set. It derives
 * the locked flag from the position and server count, and starts an empty servers list. Selection
 * is kept in two static ids shared by every instance.
 */
package com.lannodor.app.Models;

import app.api.model.CountryInfo;
import app.ui.widget.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class Country {
    public int id;
    public boolean locked = false;
    public String flagUrl;
    public int serverCount;
    public String englishName;
    /**
     * Both static ids start at -1 and belong to the class, so one selection is shared across all
     * Country objects.
     */
    public static int selectedCountryId = -1;
    public static int selectedServerId = -1;
    public String localizedName;
    public List<ServerConfig> servers;

    public Country(CountryInfo countryInfo, int pos) {
        String flag = countryInfo.createDate;
        this.flagUrl = countryInfo.flagUrl;
        this.id = countryInfo.id;
        this.englishName = countryInfo.name;
        this.serverCount = countryInfo.serversCount;

        // englishName must be non-null because equals is called on it. Most branches match only
        // the capitalized and all-lowercase spellings, so "GERMANY" falls through to the final
        // else and keeps the English name. The United Kingdom branch is looser: any name starting
        // with "United K" or ending with "Kingdom" matches.
        if (this.englishName.equals("Germany") || this.englishName.equals("germany"))
            localizedName = "\u0622\u0644\u0645\u0627\u0646";
        else if (this.englishName.equals("finland") || this.englishName.equals("Finland"))
            localizedName = "\u0641\u0646\u0644\u0627\u0646\u062f";
        else if (this.englishName.equals("France") || this.englishName.equals("france"))
            localizedName = "\u0641\u0631\u0627\u0646\u0633\u0647";
        else if (this.englishName.equals("Netherlands") || this.englishName.equals("netherlands"))
            localizedName = "\u0647\u0644\u0646\u062f";
        else if (this.englishName.equals("Sweden") || this.englishName.equals("sweden"))
            localizedName = "\u0633\u0648\u0626\u062f";
        else if (this.englishName.equals("United Kingdom\u064E") ||
                this.englishName.equals("united kingdom") ||
                this.englishName.startsWith("United K") ||
                this.englishName.endsWith("Kingdom"))
            localizedName = "\u0627\u0646\u06af\u0644\u06cc\u0633";
        else if (this.englishName.equals("Bulgaria") || this.englishName.equals("bulgaria"))
            localizedName = "\u0628\u0644\u063a\u0627\u0631\u0633\u062a\u0627\u0646";
        else if (this.englishName.equals("Greece") || this.englishName.equals("greece"))
            localizedName = "\u06cc\u0648\u0646\u0627\u0646";
        else if (this.englishName.equals("Spain") || this.englishName.equals("spain"))
            localizedName = "\u0627\u0633\u067e\u0627\u0646\u06cc\u0627";
        else if (this.englishName.equals("Turkey") || this.englishName.equals("turkey"))
            localizedName = "\u062a\u0631\u06a9\u06cc\u0647";
        else localizedName = this.englishName;
        // pos sets the default, then a server count above one forces locked to true. For example,
        // pos 2 with 5 servers gives true.
        if (pos > 3)
            locked = true;
        else locked = false;
        if (this.serverCount > 1)
            locked = true;


        // servers is always an empty, non-null list when the constructor returns.
        servers = new ArrayList<>();
    }
}
