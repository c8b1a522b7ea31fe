/*
 * Encrypts outgoing request bodies into Fernet tokens and marks every request that is not excluded
 * with ENCRYPTION and X-DEVICE-UID headers. A request with a body gets the token as a text/plain
 * body, with Content-Type and Content-Length set to match it, and keeps its method. A request
 * without a body keeps it absent and only gains headers taken from an empty text body. Excluded
 * URLs are passed on unchanged.
 */
package app.api;

import java.io.IOException;

import app.state.SessionState;

import app.crypto.CryptoUtils;

import com.macasaet.fernet.Token;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if(CryptoUtils.isExcluded(request.url())){
            return chain.proceed(request);
        }

        Request encryptedRequest = null;
        RequestBody reqBody = request.body();

        String testCode = "";
        // An empty text body kept only for its header values in the bodyless branch: its content
        // type, and a Content-Length of 0.
        RequestBody regularBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), testCode);

        String xDeviceUid = SessionState.getInstance().deviceUid;

        // OkHttp rejects a null header value, so a missing device UID is sent as an empty string.
        if(xDeviceUid == null) xDeviceUid = "";

        if(reqBody !=null) {

            reqBody.toString();

            String translationPlainText ="";

            Buffer buf = new Buffer();
            // The body is copied into a buffer and read back as UTF-8 text, so the token carries
            // the body's exact bytes only when the body is UTF-8 text.
            reqBody.writeTo(buf);
            String str = buf.readUtf8();

            // A Fernet token (fresh random IV, the current time, signed) of the body text becomes
            // the new request body; responses are decrypted with the same key.
            translationPlainText = Token.generate(CryptoUtils.fernetKey(), str).serialise();

            RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), translationPlainText);


            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header("Content-Type", body.contentType().toString());
            requestBuilder.header("Content-Length", String.valueOf(body.contentLength()));
            requestBuilder.header("ENCRYPTION", "1");
            requestBuilder.header("X-DEVICE-UID", xDeviceUid);

            requestBuilder.method(request.method(), body);

            encryptedRequest = requestBuilder.build();


        }else{

            // No body is attached here, so the request method and its absent body stay as they
            // were.
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header("Content-Type", regularBody.contentType().toString());
            requestBuilder.header("Content-Length", String.valueOf(regularBody.contentLength()));
            requestBuilder.header("ENCRYPTION", "1");
            requestBuilder.header("X-DEVICE-UID", xDeviceUid);

            encryptedRequest = requestBuilder.build();
        }
        Response response = chain.proceed(encryptedRequest);

        return response;
    }
}
