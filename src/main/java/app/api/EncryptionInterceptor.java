package app.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.state.SessionState;

import app.crypto.CryptoUtils;

import k.a0;
import k.c0;
import k.e0;
import k.f0;
import k.u;
import k.v;

/**
 * Wraps each request body in an encrypted, signed envelope and adds the ENCRYPTION and
 * X-DEVICE-UID headers. Excluded URLs go out unchanged.
 */
public class EncryptionInterceptor implements u {

    @Override
    public f0 a(u.a_2 chain) throws IOException {
        k.j0.f.f_2 realChain = (k.j0.f.f_2) chain;
        a0 request = realChain.f;
        request.a_5.f();

        if(CryptoUtils.isExcluded(request.a_5)){
            return realChain.b(request, realChain.b, realChain.c_4, realChain.d);
        }

        a0 encryptedRequest = null;
        e0 reqBody = request.d;

        String testCode = "";
        c0 regularBody = (c0) e0.c(v.b("text/plain; charset=utf-8"), testCode);

        // The X-DEVICE-UID header is taken from the session's server value. When that is null, an
        // empty string is sent.
        String xDeviceUid = SessionState.getInstance().server;

        if(xDeviceUid == null) xDeviceUid = "";

        if(reqBody !=null) {

            reqBody.toString();

            c.k.a.e_2 encryptedEnvelope;
            String translationPlainText ="";

            // Writes the body into a buffer so its text can be encrypted. The original body object
            // is then replaced.
            l.f_2 buf = new l.f_2();
            reqBody.e(buf);
            String str = buf.r();

            String key = CryptoUtils.getKey();
            String salt = CryptoUtils.getSalt(key);
            m.c.a.d.b digest = new m.c.a.d.b();
            m.c.a.e.a_2 keyFactory = new m.c.a.e.a_2(digest);
            try {
                keyFactory.a = key.getBytes("UTF-8");

                keyFactory.b = salt.getBytes();
                // These key-derivation parameters must match those in the CacheInterceptor,
                // because responses are decrypted with the same derived key.
                keyFactory.c = 100000;

                byte[] derivedKey = keyFactory.a(256).a;

                c.k.a.c_2 keyMaterialEnc = new c.k.a.c_2(derivedKey);

                IvParameterSpec iv;
                byte[] cipherText;

                SecureRandom random = new SecureRandom();

                byte[] plainText = str.getBytes(c.k.a.a_2.a);

                // A fresh random 16-byte IV is used for every request. It is one AES block, as CBC
                // requires.
                byte[] ivBytes = new byte[16];

                random.nextBytes(ivBytes);
                iv = new IvParameterSpec(ivBytes);

                // Only this part of the derived key material is used as the AES key.
                byte[] keyBytes = keyMaterialEnc.b;
                SecretKeySpec key_ = new SecretKeySpec(keyBytes, "AES");

                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, key_, iv);
                    cipherText = cipher.doFinal(plainText);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    throw new IllegalStateException(
                            "Unable to access cipher AES/CBC/PKCS5Padding: " + e.getMessage(), e);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                    throw new IllegalStateException(
                            "Unable to initialise encryption cipher with algorithm " + key_.getAlgorithm() +
                                    " and format " + key_.getFormat() + ": " + e.getMessage(), e);
                } catch (IllegalBlockSizeException | BadPaddingException e) {
                    throw new IllegalStateException(
                            "Unable to encrypt data: " + e.getMessage(), e);
                }

                // The creation time goes into both the signature and the envelope. Both must use
                // this same instant.
                Instant createdAt = Instant.now();

                // The signature covers the version byte, time, IV and ciphertext. The same -128
                // version is then written into the envelope.
                byte[] sig = keyMaterialEnc.b(
                        (byte) -128,
                        createdAt, iv, cipherText);

                encryptedEnvelope = new c.k.a.e_2(
                        (byte) -128,
                        createdAt,
                        iv,
                        cipherText,
                        sig);

                encryptedEnvelope.b();
                // The serialized envelope text becomes the new request body.
                translationPlainText = encryptedEnvelope.b();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            c0 body = (c0) e0.c(v.b("text/plain; charset=utf-8"), translationPlainText);


            a0.a_2 requestBuilder = new a0.a_2(request);
            // Content-Type and Content-Length are set from the new text body, because the
            // encrypted length differs from the original.
            requestBuilder.c("Content-Type", body.a.a);
            requestBuilder.c("Content-Length", String.valueOf(body.b));
            requestBuilder.c("ENCRYPTION", "1");
            requestBuilder.c("X-DEVICE-UID", xDeviceUid);

            // Keeps the original HTTP method and attaches the encrypted body.
            requestBuilder.e(request.b, body);

            encryptedRequest = requestBuilder.a();


        }else{

            // A request without a body still gets the encryption headers, with Content-Type and
            // length taken from an empty text body. Its body is not replaced.
            a0.a_2 requestBuilder = new a0.a_2(request);
            requestBuilder.c("Content-Type", regularBody.a.a);
            requestBuilder.c("Content-Length", String.valueOf(regularBody.b));
            requestBuilder.c("ENCRYPTION", "1");
            requestBuilder.c("X-DEVICE-UID", xDeviceUid);

            encryptedRequest = requestBuilder.a();
        }
        f0 response = realChain.b(encryptedRequest, realChain.b, realChain.c_4, realChain.d);

        return response;
    }
}
