/*
 * Retrofit callback that routes each finished call. A successful reply's body is cast to
 * BaseResponse, given the session's context and sent to its dispatchResult together with a
 * Dispatch wrapper. An HTTP error calls the optional listener's onFinish and then onFailure with
 * the status code. A transport failure does the same with code 0. A pretty-printed JSON string of
 * the response is also built on each reply.
 */
package app.api;

import app.api.response.BaseResponse;
import app.api.response.Response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringWriter;

import retrofit2.Call;
import retrofit2.Callback;

public class ResponseCallback implements Callback {

    /**
     * A finished call as handed to BaseResponse.dispatchResult: this callback and retrofit's
     * response.
     */
    public static final class Dispatch implements Response {
        /**
         * Gives dispatchResult access to both the listener and the raw retrofit response.
         */
        public final ResponseCallback callback;
        public final retrofit2.Response captured;

        public Dispatch(ResponseCallback callback, retrofit2.Response captured) {
            this.callback = callback;
            this.captured = captured;
        }
    }

    /**
     * May be null; every use is guarded.
     */
    public final RequestListener listener;
    public final ApiClient sessionStore;

    public ResponseCallback(ApiClient sessionStore, RequestListener listener) {
        this.sessionStore = sessionStore;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        // A pretty-printing JSON mapper is built on every response, then used only to serialize
        // the response into a string.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        if(response==null){
            JsonNull emptyResponse = JsonNull.INSTANCE;
            StringWriter sw = new StringWriter();
            try {
                gson.toJson(emptyResponse, gson.newJsonWriter(sw));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            sw.toString();
        }else{
            StringWriter sw = new StringWriter();
            try {
                gson.toJson(response, retrofit2.Response.class, gson.newJsonWriter(sw));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            sw.toString();
        }
        // Any successful body that is not a BaseResponse fails here with a ClassCastException.
        if (response.isSuccessful()) {
           ((BaseResponse)response.body()).context = sessionStore.context;
           ((BaseResponse)response.body()).dispatchResult(new Dispatch(this, response));

        } else {
            if (listener != null) {
                listener.onFinish();
                // onFinish always comes before onFailure, so listeners can end progress state
                // before handling the error.
                listener.onFailure(response.code());
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.getMessage();
        if (listener != null) {
            listener.onFinish();
            // Code 0 marks a failure with no HTTP status, such as a network or decryption error.
            listener.onFailure(0);
        }
    }

}
