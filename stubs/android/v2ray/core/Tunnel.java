// Stand-in for the V2Ray tunnel core (v2ray-core with its tun-to-socks bridge, an Android library
// not served from Maven) that V2rayVpnService drives. It carries no traffic: it takes the config
// JSON, refuses to start on one the core could not run (not a JSON object, or no outbound),
// reports whether it is running, and keeps the byte counters, which a run feeds with addTraffic.
package v2ray.core;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tunnel {
    public volatile boolean running;
    /** Bytes carried out from the device, and bytes delivered to it, since the last start. */
    public volatile long uplink, downlink;

    public synchronized void start(String config) throws Exception {
        JSONArray outbounds = new JSONObject(config).optJSONArray("outbounds");
        if (outbounds == null || outbounds.length() == 0)
            throw new IllegalArgumentException("the config has no outbound");
        uplink = 0;
        downlink = 0;
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    /** Counts traffic that went through the tunnel while it runs. */
    public synchronized void addTraffic(long up, long down) {
        if (running) {
            uplink += up;
            downlink += down;
        }
    }
}
