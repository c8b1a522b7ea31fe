/*
 * Holds one server's details as strings; the constructor throws if port does not parse as an int
 * or ping as a double.
 */
package app.ui.widget;

public class ServerInfo {

    public int id;
    public String name;
    public String address;
    public String port;
    public String ping;

    public ServerInfo(int id, String name, String address, String port, String ping) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.port = port;
        this.ping = ping;

        Integer.parseInt(port);
        Double.parseDouble(ping);
    }

}
