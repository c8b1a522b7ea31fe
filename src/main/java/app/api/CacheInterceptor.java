/*
 * Decrypts successful API responses and serves stored plaintext again when the server answers 304
 * Not Modified. Each call first makes sure the shared app database exists, then forwards the
 * request. A successful reply whose network part was a 304 is answered from the row stored under
 * its ETag. Otherwise, unless the URL is excluded, the body is Fernet-decrypted, returned in place
 * of the ciphertext and, when an ETag header is present, saved with its URL and headers for later
 * 304s. It is added to the client after EncryptionInterceptor, so it handles each response before
 * that interceptor does.
 */
package app.api;

import android.text.TextUtils;

import app.cache.DecryptedResponse;
import app.cache.DecryptedResponseDao;
import app.crypto.CryptoUtils;
import app.crypto.DecryptionSink;

import com.lannodor.app.Database.AppDatabase;
import com.lannodor.app.XtraApp;
import com.macasaet.fernet.Token;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        AppDatabase.Companion companion = AppDatabase.Companion;
        XtraApp context = XtraApp.instance;

        // Double-checked creation: the unlocked read skips the lock once the database exists.
        // Inside the lock the field is read again, so a thread that waited while another built it
        // reuses that instance instead of building a second one.
        AppDatabase db = AppDatabase.instance;
        if (db == null) {
            synchronized (companion) {
                db = AppDatabase.instance;

                if (db == null){
                    AppDatabase.instance = companion.buildDatabase(context);
                    db = AppDatabase.instance;
                }
            }
        }

        Response remoteResponse = chain.proceed(chain.request());

        // On 304 serve the decrypted body stored for this ETag
        if(remoteResponse.isSuccessful()){
            // With OkHttp's disk cache, a conditional request answered 304 reaches this point as a
            // successful cached response. Only networkResponse() still shows the 304 code, which
            // is why it is checked here and not remoteResponse.code().
            Response networkResponse = remoteResponse.networkResponse();
            if(networkResponse != null && networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED){
                String etag = remoteResponse.header("ETag");
                if(etag == null) etag = null;
                DecryptedResponse rawResponse = db.decryptedResponseDao().findByEtag(etag);
                // When nothing is stored for this ETag, the cached body is decrypted below.
                if(rawResponse != null){
                Response.Builder newbuilder = remoteResponse.newBuilder();
                String header = remoteResponse.header("Content-Type");
                header = header != null ? header : "";
                // A missing or empty Content-Type becomes application/json.
                MediaType mediaType = MediaType.parse(TextUtils.isEmpty(header) ? "application/json" : header);
                // The cached body is closed before it is replaced, so its underlying source is
                // released.
                remoteResponse.body().close();
                newbuilder.body(ResponseBody.create(mediaType, rawResponse.body));
                return newbuilder.build();
                }
            }
        }

        // Decrypt the body and store it under its ETag
        if(remoteResponse.isSuccessful()) {

            // Excluded URLs are returned exactly as received, with no decryption and nothing
            // stored.
            if (CryptoUtils.isExcluded(request.url())) {
                return remoteResponse;
            }

            Response.Builder cacheResponseBuilder = remoteResponse.newBuilder();

            String remoteHeader = remoteResponse.header("Content-Type");
            remoteHeader =  remoteHeader != null ? remoteHeader : null;
            String respMediaType = TextUtils.isEmpty(remoteHeader) ? "application/json" : remoteHeader;

            // string() reads the body to the end and it cannot be read again, so the response must
            // be rebuilt with a new body.
            String rawResponse = remoteResponse.body().string();
            String decryptedBase64 = "";
            try {
                // The body is a Fernet token: URL-safe Base64 of the signed, encrypted envelope,
                // decrypted with the key both sides derive from the shared secret.
                Token envelopeToEncrypt = Token.fromString(rawResponse);
                DecryptionSink decryptHolder = new DecryptionSink();
                // Any parse or decryption failure becomes an IOException, so the call fails
                // instead of returning ciphertext.
                decryptedBase64 = envelopeToEncrypt.validateAndDecrypt(CryptoUtils.fernetKey(), decryptHolder);
            }catch (Exception e){
                throw new IOException("Unable to decrypt response: " + e.getMessage(), e);
            }

            cacheResponseBuilder.body(ResponseBody.create(MediaType.parse(respMediaType), decryptedBase64));

            // OkHttp header lookup ignores case, so this finds the same header as the "ETag"
            // lookup above.
            String etag = remoteResponse.header("etag");
            etag = etag != null ? etag : null;
            String path = request.url().toString();
            String headers = remoteResponse.headers().toString();

            long id = -1;

            // Without an ETag nothing is stored, so a later 304 for this URL finds no row for its
            // tag.
            if (etag != null) {
                DecryptedResponse storingEntity = new DecryptedResponse(
                        etag, decryptedBase64, path, headers);

                DecryptedResponseDao dao = db.decryptedResponseDao();
                // The DAO returns the new row id; any conflict on a repeated ETag is handled by
                // the DAO.
                long ids = dao.insert(storingEntity);
                id = ids;
                String s = "AppDatabase DecryptedResponse store " + id;
            }

            return cacheResponseBuilder.build();
        }

        // Failed HTTP responses pass through untouched, with their body still as the server sent
        // it.
        return remoteResponse;
    }
}
