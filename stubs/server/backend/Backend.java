/*
 * The backend API replacement (stubs/server: test and run scope, not part of the app). A small HTTP
 * server on 127.0.0.1 that answers the endpoints of app.api.ServerApi under <base>/api/: it issues
 * device ids, registers devices and issues tokens, serves the countries and servers of
 * backend-data.json, builds each server's V2Ray config, and serves the flag images. Request bodies
 * sent with ENCRYPTION: 1 are read as Fernet tokens, and 2xx bodies are wrapped in the Fernet
 * envelope exactly when the request carried ENCRYPTION: 1 (the key is the app's
 * CryptoUtils.fernetKey(), from the one setting app.crypto.secret). Every 2xx GET gets an ETag per
 * URL and content (no max-age, Expires or Last-Modified); a matching If-None-Match gets 304. Every
 * request received is recorded, and a test can have a route's next request fail (failNext).
 */
package backend;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_MODIFIED;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;
import static java.nio.charset.StandardCharsets.UTF_8;

import app.crypto.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.macasaet.fernet.StringValidator;
import com.macasaet.fernet.Token;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    /**
     * Every request received, oldest first: "method", "path", "status", "body" (decrypted) and each
     * header under its lower-case name.
     */
    public static List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** When set, the next Fernet-wrapped body goes out with one character changed. */
    public static AtomicBoolean tamper = new AtomicBoolean();
    /** Route ("POST users/") -> the status its next request is answered with instead (used once). */
    public static Map<String, Integer> failNext = new ConcurrentHashMap<>();
    public static String baseUrl;

    static JsonObject data;
    /** Device id -> its profile, an empty object until the device registers. */
    static final Map<String, JsonObject> devices = new HashMap<>();
    /** Token -> device id. */
    static final Map<String, String> tokens = new HashMap<>();

    /** An answer other than 200. */
    static class Status extends Exception {
        final int code;

        Status(int code) {
            super("HTTP " + code, null, false, false);
            this.code = code;
        }
    }

    /**
     * Starts the one backend of this JVM (later calls return it) and points the app at it
     * (app.api.baseUrl). Inside a Robolectric sandbox the backend is the system class loader's
     * copy, so that all sandboxes share it.
     */
    @SuppressWarnings("unchecked")
    public static synchronized String start() throws Exception {
        if (baseUrl != null) return baseUrl;
        Class<?> shared = Backend.class;
        try {
            shared = Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException notOnTheSystemClassPath) {
        }
        if (shared != Backend.class) {
            requests = (List<Map<String, String>>) shared.getField("requests").get(null);
            tamper = (AtomicBoolean) shared.getField("tamper").get(null);
            failNext = (Map<String, Integer>) shared.getField("failNext").get(null);
            return baseUrl = (String) shared.getMethod("start").invoke(null);
        }
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("backend-data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        Thread starter = new Thread(server::start); // the server's thread takes the daemon flag from this one
        starter.setDaemon(true);
        starter.start();
        starter.join();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        System.setProperty("app.api.baseUrl", baseUrl);
        return baseUrl;
    }

    static void handle(HttpExchange exchange) throws Exception {
        Headers in = exchange.getRequestHeaders();
        Map<String, String> record = new LinkedHashMap<>();
        in.forEach((name, values) -> record.put(name.toLowerCase(Locale.ROOT), values.get(0)));
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        record.put("method", method);
        record.put("path", path);
        boolean encrypted = "1".equals(in.getFirst("ENCRYPTION"));
        int status = HTTP_OK;
        byte[] body;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            record.put("body", encrypted && !raw.isEmpty() ? decrypt(raw) : raw);
            body = answer(method, path, in);
        } catch (Status s) {
            status = s.code;
            body = ("{\"result\":false,\"error\":{\"id\":0,\"code\":" + status + ",\"text\":\""
                    + s.getMessage() + "\",\"payload\":null}}").getBytes(UTF_8);
        }
        if (status == HTTP_OK && method.equals("GET")) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(exchange.getRequestURI().toString().getBytes(UTF_8));
            String etag = String.format("\"%064x\"", new BigInteger(1, digest.digest(body)));
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(in.getFirst("If-None-Match"))) status = HTTP_NOT_MODIFIED;
        }
        if (status == HTTP_OK && encrypted) {
            String token = Token.generate(CryptoUtils.fernetKey(), new String(body, UTF_8)).serialise();
            int i = token.length() / 2;
            if (tamper.getAndSet(false))
                token = token.substring(0, i) + (token.charAt(i) == 'A' ? 'B' : 'A') + token.substring(i + 1);
            body = token.getBytes(UTF_8);
        }
        record.put("status", String.valueOf(status));
        requests.add(record);
        exchange.getResponseHeaders().set("Content-Type",
                path.startsWith("/flags/") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == HTTP_NOT_MODIFIED ? -1 : body.length);
        if (status != HTTP_NOT_MODIFIED) exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String decrypt(String token) throws Status {
        try {
            return Token.fromString(token).validateAndDecrypt(CryptoUtils.fernetKey(), new StringValidator() {});
        } catch (RuntimeException notAToken) {
            throw new Status(HTTP_BAD_REQUEST);
        }
    }

    /** The plaintext body of the answer to one request. */
    static byte[] answer(String method, String path, Headers in) throws Exception {
        if (method.equals("GET") && path.matches("/flags/\\w+\\.png")) return flag(path);
        if (!path.startsWith("/api/")) throw new Status(HTTP_NOT_FOUND);
        String route = method + " " + path.substring("/api/".length());
        String device = in.getFirst("X-DEVICE-UID");
        Integer forced = failNext.remove(route);
        if (forced != null) throw new Status(forced);
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        if (route.equals("GET users/uuid")) {
            String uuid = UUID.randomUUID().toString();
            devices.put(uuid, new JsonObject());
            out.addProperty("uuid", uuid);
        } else if (route.equals("POST users/") || route.equals("GET users/")) {
            JsonObject user = device == null ? null : devices.get(device);
            // an unknown device, or a profile asked for before registering, fails validation
            if (user == null || (method.equals("GET") && user.size() == 0)) throw new Status(422);
            if (method.equals("POST")) {
                if (user.size() == 0) {
                    user.addProperty("id", tokens.size() + 1);
                    user.addProperty("uuid", device);
                    user.addProperty("email_confirmed", false);
                    user.addProperty("phone_number_confirmed", false);
                    user.addProperty("create_date", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, device);
                out.addProperty("token", token);
            }
            out.add("user", user);
        } else if (route.startsWith("GET servers/")) {
            String owner = tokens.get(String.valueOf(in.getFirst("Authorization")));
            if (owner == null) throw new Status(HTTP_UNAUTHORIZED);
            Matcher m = Pattern.compile("GET servers/(?:countries/(\\d*)|(\\d+)/config)").matcher(route);
            if (!m.matches()) throw new Status(HTTP_NOT_FOUND);
            if (m.group(2) != null) return config(Integer.parseInt(m.group(2)), owner);
            JsonArray countries = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("countries")) {
                JsonObject country = c.getAsJsonObject().deepCopy();
                JsonArray servers = (JsonArray) country.remove("servers");
                country.addProperty("servers_count", servers.size());
                country.addProperty("flag_url", baseUrl.replace("/api/", "/flags/")
                        + country.get("short_name").getAsString().toLowerCase(Locale.ROOT) + ".png");
                if (m.group(1).equals(country.get("id").getAsString())) {
                    country.add("servers", servers);
                    country.addProperty("result", true);
                    return country.toString().getBytes(UTF_8);
                }
                countries.add(country);
            }
            if (!m.group(1).isEmpty()) throw new Status(HTTP_NOT_FOUND);
            out.add("countries", countries);
        } else {
            throw new Status(HTTP_NOT_FOUND);
        }
        return out.toString().getBytes(UTF_8);
    }

    /** The V2Ray config (without inbounds) of one server for one device. */
    static byte[] config(int serverId, String device) throws Status {
        for (JsonElement c : data.getAsJsonArray("countries")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("servers")) {
                JsonObject server = s.getAsJsonObject();
                if (server.get("id").getAsInt() != serverId) continue;
                JsonObject config = data.getAsJsonObject("config").deepCopy();
                JsonObject outbound = config.getAsJsonArray("outbounds").get(0).getAsJsonObject();
                JsonObject vnext = outbound.getAsJsonObject("settings").getAsJsonArray("vnext").get(0).getAsJsonObject();
                vnext.add("address", server.get("address"));
                vnext.add("port", server.get("port"));
                vnext.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("id", device);
                outbound.getAsJsonObject("streamSettings").getAsJsonObject("wsSettings").add("path", server.get("ws_path"));
                return config.toString().getBytes(UTF_8);
            }
        }
        throw new Status(HTTP_NOT_FOUND);
    }

    /** A flag image: one solid colour per name. */
    static byte[] flag(String path) throws IOException {
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 30; x++) for (int y = 0; y < 20; y++) image.setRGB(x, y, path.hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
