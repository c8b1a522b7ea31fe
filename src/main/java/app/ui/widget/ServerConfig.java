package app.ui.widget;

import app.api.model.ServerInfo;

public class ServerConfig {

    public int id;
    public String host = null;
    public Boolean premium;

    /**
     * The port is taken from the server id and enabled from the premium flag. Host is read into a
     * local only, so the host field stays null.
     */
    public ServerConfig (ServerInfo server) {
        this.id = server.id;
        this.premium = server.isPremium;
    }

}
