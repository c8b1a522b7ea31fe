/*
 * Gives OkHttp host addresses by querying A records through several dnsjava SimpleResolvers joined
 * in an ExtendedResolver. If the lookup does not succeed, or any Exception or Error is thrown, it
 * falls back to InetAddress.getByName, which uses the system resolver.
 */
package app.api;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class DnsResolver implements Dns {

    // resolves A records through public resolvers, falling back to the system resolver
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        try {
            // The resolvers are the setting app.dns.servers ("host" or "host:port", comma
            // separated), by default Google's, Cloudflare's and OpenDNS's.
            String[] servers = System.getProperty("app.dns.servers",
                    "8.8.8.8,8.8.4.4,1.1.1.1,1.0.0.1,208.67.222.222,208.67.220.220").split(",");
            Resolver[] resolvers = new Resolver[servers.length];
            for (int i = 0; i < servers.length; i++) {
                // An entry without ":port" keeps the SimpleResolver default port, 53.
                String[] hostPort = servers[i].trim().split(":");
                resolvers[i] = new SimpleResolver(hostPort[0]);
                // A port that isn't a number throws NumberFormatException, which the catch below
                // turns into the system-resolver fallback.
                if (hostPort.length > 1) resolvers[i].setPort(Integer.parseInt(hostPort[1]));
            }
            ExtendedResolver mDnsResolver = new ExtendedResolver(resolvers);
            // record type A
            Lookup mLookup = new Lookup(hostname, Type.A);
            mLookup.setResolver(mDnsResolver);
            mLookup.run();

            ArrayList<InetAddress> ips = new ArrayList<>();
            // 0: lookup successful
            if (mLookup.getResult() == Lookup.SUCCESSFUL) {
                for (int n=0; ; n++) {
                    if (n >= mLookup.getAnswers().length) {
                        break;
                    }
                    // Each answer's rdata text is a dotted IPv4 address, so getByName only parses
                    // it and sends no further DNS query.
                    ips.add(InetAddress.getByName(mLookup.getAnswers()[n].rdataToString()));
                }

                ips.toString();
                return ips;
            }
        } catch (Exception | Error ignore) {}

        // Also reached for results other than SUCCESSFUL, such as HOST_NOT_FOUND; getByName throws
        // UnknownHostException if the system can't resolve the name either.
        return Collections.singletonList(InetAddress.getByName(hostname));
    }
}
