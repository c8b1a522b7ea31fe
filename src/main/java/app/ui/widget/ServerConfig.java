package app.ui.widget;

import app.api.model.ServerInfo;

public class ServerConfig {

    public int port;
    public String host = null;
    public Boolean enabled;

    /**
     * The port is taken from the server id and enabled from the premium flag. Host is read into a
     * local only, so the host field stays null.
     */
    public ServerConfig (ServerInfo server) {
        String host = server.host;
        this.port = server.id;
        this.enabled = server.isPremium;
    }

}
