package app.crypto;

import com.macasaet.fernet.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import app.api.NetworkConfig;

/**
 * The shared secret of the API's encryption envelope, its salt, the Fernet key derived from them
 * and the rule for which URLs are encrypted. The secret is the setting app.crypto.secret, read by
 * the app and by the backend alike.
 */
public class CryptoUtils {

    private static Key key;

    public static String getKey() {
        // When the property is unset the built-in default applies; app and backend must hold the
        // same value or no token verifies.
        return System.getProperty("app.crypto.secret", "lannodor");
    }

    /**
     * The salt is the hex SHA-256 of the key, so both sides derive it from the one secret.
     */
    public static String getSalt(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the salt is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * PBKDF2-HMAC-SHA256 of the UTF-8 key and salt, 100000 iterations, 256 bits: the 32 bytes of
     * a Fernet key. Derived once, as the derivation is slow.
     */
    public static synchronized Key fernetKey() {
        if (key == null) {
            String secret = getKey();
            PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
            generator.init(secret.getBytes(StandardCharsets.UTF_8),
                    getSalt(secret).getBytes(StandardCharsets.UTF_8), 100000);
            // Cached after the first call, so a later change of app.crypto.secret is not seen.
            key = new Key(((KeyParameter) generator.generateDerivedParameters(256)).getKey());
        }
        return key;
    }

    /**
     * URLs outside the API base URL are neither encrypted nor decrypted.
     */
    public static boolean isExcluded(HttpUrl url) {
        // A plain text prefix test on the whole URL string.
        return !url.toString().startsWith(NetworkConfig.baseUrl());
    }
}
