package app.api;

import c.f.c.c0.o;

import com.lannodor.app.XtraApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import k.a0;
import k.f0;
import k.g0;
import k.u;
import k.x;

import n.p;

/**
 * Shared HTTP and JSON setup. Everything here is built once in static fields, so the first access
 * needs the application instance to be set.
 */
public class NetworkConfig {
    public static EncryptionInterceptor encryptionInterceptor = new EncryptionInterceptor();
    public static CacheInterceptor cacheInterceptor = new CacheInterceptor();


    public static p.a_2 retrofit;
    /**
     * This reads the application instance during class initialisation. Touching this class before
     * the application exists fails.
     */
    public static File cacheDirectory = new File(XtraApp.instance.getCacheDir(), "http-cache");

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes on disk for the response cache.
     */
    public static int cacheSize = 10 * 1024 * 1024;// 10 MiB
    public static k.c_2 cache = new k.c_2(cacheDirectory, cacheSize);

    public static x okHttpClient;

    public static c.f.c.e_2 gson;

    static {
        x.b builder = new x.b();
        builder.t = new DnsResolver();
        builder.j = cache;
        builder.k_4 = null;
        // Interceptors run in the order they are added. Encryption wraps the outgoing body before
        // the cache interceptor sees the response. On the way back, the cache interceptor decrypts
        // first, and the logging interceptor sees that result.
        builder.a(new DateInterceptor());
        builder.a(new LoggingInterceptor());
        builder.a(encryptionInterceptor);
        builder.a(cacheInterceptor);
        okHttpClient = new x(builder);

        // This builds the JSON mapper by hand with empty adapter lists. The reverse and append
        // calls therefore leave allAdapters empty.
        o excluder = o.h;
        c.f.c.x longPolicy = c.f.c.x.DEFAULT;
        c.f.c.c_2 namingPolicy = c.f.c.c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList typeAdapters = new ArrayList<>();
        ArrayList extraAdapters = new ArrayList<>();
        ArrayList allAdapters = new ArrayList<>();
        allAdapters.addAll(typeAdapters);
        Collections.reverse(allAdapters);
        allAdapters.addAll(extraAdapters);
        gson = new c.f.c.e_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false,
                longPolicy, allAdapters);
    }

    /**
     * Reads the whole response body into a string and rebuilds the response around it. This is
     * needed because the original body stream can be consumed only once.
     */
    private static class LoggingInterceptor implements u {
        @Override
        public f0 a(u.a_2 chain) throws IOException {

            k.j0.f.f_2 realChain = (k.j0.f.f_2) chain;
            a0 request = realChain.f;

            String rawRequest = request.c_4.toString();
            request.toString();
            long t1 = System.nanoTime();
            String.format("Sending request %s %s on %s%n%s",
                    request.b, request.a_5, realChain.d, request.c_4);

            f0 response = realChain.b(request, realChain.b, realChain.c_4, realChain.d);

            long t2 = System.nanoTime();
            String rawResponse = response.h.toString();
            "response header = ".concat(rawResponse);
            String.format("Received response for %s in %.1fms%n%s",
                    response.c_4.a_5, (t2 - t1) / 1e6d, response.h);

            // Buffers the full body in memory. Very large responses are held entirely as one
            // string.
            String respBody = response.i.i();
            " chain.connection() = ".concat(String.valueOf(realChain.d));
            " request.headers() = ".concat(request.c_4.toString());

            f0.a_2 respBuilder = new f0.a_2(response);
            // Keeps the original media type so later interceptors see the same content type.
            g0 body = g0.f(response.i.d(), respBody);
            respBuilder.g = body;
            f0 respToreturn = respBuilder.a();
            " response.headers() = ".concat(response.h.toString());
            return respToreturn;
        }
    }
}
