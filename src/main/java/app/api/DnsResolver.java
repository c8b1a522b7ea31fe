package app.api;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.n_2;

import m.d.a.i4;
import m.d.a.i6;
import m.d.a.q3;
import m.d.a.u5;

public class DnsResolver implements n_2 {

    // resolves A records through public resolvers, falling back to the system resolver
    @Override
    public List<InetAddress> a(String hostname) throws UnknownHostException {

        try {
            q3 mDnsResolver = new q3(new u5[]{
                    new i6("8.8.8.8"),
                    new i6("8.8.4.4"),
                    new i6("1.1.1.1"),
                    new i6("1.0.0.1"),
                    new i6("208.67.222.222"),
                    new i6("208.67.220.220")
            });
            // record type A
            i4 mLookup = new i4(hostname, 1);
            mLookup.a = mDnsResolver;
            mLookup.g();

            ArrayList<InetAddress> ips = new ArrayList<>();
            mLookup.a();
            // 0: lookup successful
            if (mLookup.o == 0) {
                // Adds each returned record in order; the loop stops once n reaches the answer
                // count, so an empty answer yields an empty list.
                for (int n=0; ; n++) {
                    mLookup.a();
                    if (n >= mLookup.n.length) {
                        break;
                    }
                    mLookup.a();
                    ips.add(InetAddress.getByName(mLookup.n[n].A()));
                }

                ips.toString();
                return ips;
            }
        } catch (Exception | Error ignore) {}

        return Collections.singletonList(InetAddress.getByName(hostname));
    }
}
