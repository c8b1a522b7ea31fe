package app.ui.widget;

import app.api.model.ServerInfo;

public class ServerConfig {

    public int id;
    public String config = null;
    public Boolean premium;

    /**
     * The id and premium flag come from the server entry; config stays null until it is fetched.
     */
    public ServerConfig (ServerInfo server) {
        this.id = server.id;
        this.premium = server.isPremium;
    }

}
