package app.api;

import android.text.TextUtils;
import android.util.Base64;

import app.cache.DecryptedResponse;
import app.cache.DecryptedResponseDao;
import app.crypto.CryptoUtils;
import app.crypto.DecryptionSink;

import com.lannodor.app.Database.AppDatabase;
import com.lannodor.app.XtraApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.Instant;

import javax.crypto.spec.IvParameterSpec;

import k.a0;
import k.f0;
import k.g0;
import k.u;
import k.v;

/**
 * Decrypts encrypted response bodies and stores the plaintext keyed by ETag. A later 304 for the
 * same ETag can then be answered from the database.
 */
public class CacheInterceptor implements u {

    @Override public f0 a(u.a_2 chain) throws IOException {
        k.j0.f.f_2 realChain = (k.j0.f.f_2) chain;
        a0 request = realChain.f;
        request.a_5.f();

        AppDatabase.Companion companion = AppDatabase.Companion;
        XtraApp context = XtraApp.instance;

        // Double-checked creation of the shared database. The second read inside the lock stops
        // two threads from each building one.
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

        // The network call happens first. Both the 304 handling and the decryption depend on the
        // returned status and headers.
        f0 remoteResponse = realChain.a(realChain.f);

        // On 304 serve the decrypted body stored for this ETag
        if(remoteResponse.d()){
            f0 networkResponse = remoteResponse.j;
            // A 304 carries no body, so the stored decrypted body for the ETag is put in its
            // place.
            if(networkResponse != null && networkResponse.e == 304){
                String etag = remoteResponse.h.c("ETag");
                if(etag == null) etag = null;
                DecryptedResponse rawResponse = db.decryptedResponseDao().findByEtag(etag);
                // When nothing is stored for this ETag, the bodiless response is passed on
                // unchanged.
                if(rawResponse == null){
                    return  remoteResponse;
                }
                f0.a_2 newbuilder = new f0.a_2(remoteResponse);
                String header = remoteResponse.h.c("Content-Type");
                header = header != null ? header : "";
                // Falls back to application/json when the server sends no Content-Type.
                v mediaType = v.b(TextUtils.isEmpty(header) ? "application/json" : header);
                newbuilder.g = g0.f(mediaType, rawResponse.body);
                return newbuilder.a();
            }
        }

        // Decrypt the body and store it under its ETag
        if(remoteResponse.d()) {

            // Excluded URLs are never encrypted, so their bodies pass through without decryption
            // or storage.
            if (CryptoUtils.isExcluded(request.a_5)) {
                return remoteResponse;
            }

            f0.a_2 cacheResponseBuilder = new f0.a_2(remoteResponse);

            String remoteHeader = remoteResponse.h.c("Content-Type");
            remoteHeader =  remoteHeader != null ? remoteHeader : null;
            String respMediaType = TextUtils.isEmpty(remoteHeader) ? "application/json" : remoteHeader;

            String rawResponse = remoteResponse.i.i();
            String decryptedBase64 = "";
            String key = CryptoUtils.getKey();
            String salt = CryptoUtils.getSalt(key);
            // Key derivation must use exactly the same inputs as the EncryptionInterceptor: a
            // UTF-8 key, the salt from the key, 100000 iterations and 256 bits. Otherwise no body
            // decrypts.
            m.c.a.e.a_2 keyFactory = new m.c.a.e.a_2(new m.c.a.d.b());

            try {
                keyFactory.a = key.getBytes("UTF-8");
                keyFactory.b = salt.getBytes();
                keyFactory.c = 100000;

                // 256 bits gives 32 bytes of derived key material.
                byte[] derivedKey = keyFactory.a(256).a;

                c.k.a.c_2 keyMaterialDec = new c.k.a.c_2(derivedKey);
                derivedKey.toString();
                try {
                    ByteArrayOutputStream bitStream = new ByteArrayOutputStream(32);
                    try {
                        bitStream.write(keyMaterialDec.a);
                        bitStream.write(keyMaterialDec.b);
                        Base64.encodeToString(bitStream.toByteArray(), Base64.URL_SAFE);
                        bitStream.close();
                    } catch (Throwable throwable) {
                        try {
                            bitStream.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }

                // The body is expected to be URL-safe Base64 of the binary envelope.
                byte[] encryptedEnvelope = Base64.decode(rawResponse, Base64.URL_SAFE);

                // The fixed envelope parts take 57 bytes: 1 version + 8 timestamp + 16 IV + 32
                // signature. So 73 is the minimum that leaves at least one 16-byte cipher block.
                if (encryptedEnvelope.length < 73) {
                    throw new c.k.a.b("Not enough bits to generate a Token");
                }
                c.k.a.e_2 envelopeToEncrypt;
                try {
                    ByteArrayInputStream bitStream = new ByteArrayInputStream(encryptedEnvelope);
                    try {
                        DataInputStream dataInput = new DataInputStream(bitStream);
                        try {
                            byte version = dataInput.readByte();
                            long creation = dataInput.readLong();
                            byte[] iv = c.k.a.e_2.a(dataInput, 16);
                            // The ciphertext length is whatever remains after the 57 fixed bytes.
                            // For example, a 105-byte envelope gives a 48-byte ciphertext.
                            byte[] cipherText = c.k.a.e_2.a(dataInput, encryptedEnvelope.length - 57);
                            byte[] sig = c.k.a.e_2.a(dataInput, 32);
                            // Any byte left after the signature makes the envelope invalid.
                            if(dataInput.read()!=-1){
                                throw new c.k.a.b("more bits found");
                            }
                            envelopeToEncrypt = new c.k.a.e_2(
                                    version, Instant.ofEpochSecond(creation), new IvParameterSpec(iv),
                                    cipherText, sig);
                            dataInput.close();
                        } catch (Throwable throwable) {
                            try {
                                dataInput.close();
                            } catch (Throwable throwable1) {
                                throwable.addSuppressed(throwable1);
                            }
                            throw throwable;
                        }
                        bitStream.close();
                    } catch (Throwable throwable) {
                        try {
                            bitStream.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                envelopeToEncrypt.b();

                DecryptionSink decryptHolder = new DecryptionSink();
                envelopeToEncrypt.b();
                Boolean.toString(false);
                Boolean.toString(false);
                Boolean.toString(false);
                try {
                    // Any decryption failure becomes an IOException, so the call fails instead of
                    // returning ciphertext.
                    decryptedBase64 = envelopeToEncrypt.c(keyMaterialDec, decryptHolder);
                }catch (Exception e){
                    throw new IOException("Unable to decrypt response: " + e.getMessage(), e);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            cacheResponseBuilder.g = g0.f(v.b(respMediaType), decryptedBase64);

            // This is looked up in lower case here and as "ETag" above. Header lookup is
            // case-insensitive in this HTTP client, so both find the same header.
            String etag = remoteResponse.h.c("etag");
            etag = etag != null ? etag : null;
            String path = request.a_5.i;
            String headers = remoteResponse.h.toString();

            long id = -1;

            // Responses without an ETag are decrypted but never stored, so a later 304 for them
            // cannot be served from the database.
            if (etag != null) {
                DecryptedResponse storingEntity = new DecryptedResponse(
                        etag, decryptedBase64, path, headers);

                DecryptedResponseDao dao = db.decryptedResponseDao();
                long ids = dao.insert(storingEntity);
                id = ids;
                String s = "AppDatabase DecryptedResponse store " + id;
            }

            return cacheResponseBuilder.a();
        }

        return remoteResponse;
    }
}
