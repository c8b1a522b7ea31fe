/*
 * Builds the app's shared HTTP setup once, in static fields. These are a 10 MiB disk cache under
 * the app cache directory, one OkHttpClient with a custom DNS resolver and four interceptors, and
 * a lenient Gson. Static field initializers run in text order before the static block, so the
 * cache already exists when the client is built. Loading the class reads XtraApp.instance, so it
 * must be set before this class is first used.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lannodor.app.XtraApp;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkConfig {
    /**
     * Single shared instances, also registered on the client below.
     */
    public static EncryptionInterceptor encryptionInterceptor = new EncryptionInterceptor();
    public static CacheInterceptor cacheInterceptor = new CacheInterceptor();


    /**
     * The API base URL: the setting app.api.baseUrl, else the production address.
     */
    public static String baseUrl() {
        // A JVM system property overrides the default base URL, for example to point the app at a
        // test server.
        return System.getProperty("app.api.baseUrl", "https://api.backend.example/");
    }

    public static File cacheDirectory = new File(XtraApp.instance.getCacheDir(), "http-cache");

    public static int cacheSize = 10 * 1024 * 1024;// 10 MiB
    public static Cache cache = new Cache(cacheDirectory, cacheSize);

    public static OkHttpClient okHttpClient;

    public static Gson gson;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dns(new DnsResolver());
        builder.cache(cache);
        builder.addInterceptor(new DateInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        // Interceptors run in the order added for requests and in reverse for responses. The cache
        // interceptor therefore decrypts a reply before the encryption and logging interceptors
        // see it.
        builder.addInterceptor(encryptionInterceptor);
        builder.addInterceptor(cacheInterceptor);
        okHttpClient = builder.build();

        // The JSON mapper: default settings, lenient parsing.
        gson = new GsonBuilder().setLenient().create();
    }

    /**
     * Times each call and formats request and response details into strings, then returns the
     * response with its body rebuilt.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Request request = chain.request();

            String rawRequest = request.headers().toString();
            request.toString();
            long t1 = System.nanoTime();
            String.format("Sending request %s %s on %s%n%s",
                    request.method(), request.url(), chain.connection(), request.headers());

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            String rawResponse = response.headers().toString();
            "response header = ".concat(rawResponse);
            String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers());

            // Reading the body consumes it, so a new body with the same text and content type is
            // attached before the response is returned.
            String respBody = response.body().string();
            " chain.connection() = ".concat(String.valueOf(chain.connection()));
            " request.headers() = ".concat(request.headers().toString());

            Response.Builder respBuilder = response.newBuilder();
            ResponseBody body = ResponseBody.create(response.body().contentType(), respBody);
            respBuilder.body(body);
            Response respToreturn = respBuilder.build();
            " response.headers() = ".concat(response.headers().toString());
            return respToreturn;
        }
    }
}
