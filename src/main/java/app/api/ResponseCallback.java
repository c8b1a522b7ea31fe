package app.api;

import app.api.response.BaseResponse;
import app.api.response.Response;

import c.f.c.c0.o;
import c.f.c.p;
import c.f.c.q;
import c.f.c.x;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import n.n_2;

/**
 * Turns a finished call into either processing of the parsed body or a failure code for the
 * listener.
 */
public class ResponseCallback implements n.d_2 {
    public final RequestListener listener;
    public final ApiClient sessionStore;

    public ResponseCallback(ApiClient sessionStore, RequestListener listener) {
        this.sessionStore = sessionStore;
        this.listener = listener;
    }

    @Override
    public void a(n.b call, n_2 response) {
        o excluder = o.h;
        x longPolicy = x.DEFAULT;
        c.f.c.c_2 namingPolicy = c.f.c.c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList typeAdapters = new ArrayList<>();
        ArrayList extraAdapters = new ArrayList<>();
        ArrayList allAdapters = new ArrayList<>();
        allAdapters.addAll(typeAdapters);
        Collections.reverse(allAdapters);
        allAdapters.addAll(extraAdapters);
        // A JSON mapper is built on every response with empty adapter lists, then used only to
        // serialize the response into a string.
        c.f.c.e_2 gson = new c.f.c.e_2(excluder, namingPolicy, instanceCreators, false, false, false, true, true, false,
                false, longPolicy, allAdapters);
        if(response==null){
            q emptyResponse = q.a;
            StringWriter sw = new StringWriter();
            try {
                gson.e(emptyResponse, gson.d(sw));
            } catch (IOException e) {
                throw new p(e);
            }
            sw.toString();
        }else{
            StringWriter sw = new StringWriter();
            try {
                gson.f(response, n_2.class, gson.d(sw));
            } catch (IOException e) {
                throw new p(e);
            }
            sw.toString();
        }
        // Successful responses must carry a BaseResponse body. The current session is set on it
        // before process runs.
        if (response.a.d()) {
           ((BaseResponse)response.b).session = sessionStore.session;
           ((BaseResponse)response.b).process(new Response() {});

        } else {
            // On an HTTP error, the listener gets onFinished first and then the status code.
            if (listener != null) {
                listener.onFinished();
                listener.onFailure(response.a.e);
            }
        }
    }

    @Override
    public void b(n.b call, Throwable t) {
        t.getMessage();
        if (listener != null) {
            listener.onFinished();
            listener.onFailure(0);
        }
    }

}
