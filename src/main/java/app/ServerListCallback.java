package app;

import android.content.Intent;

import app.api.RequestListener;

import com.lannodor.app.XtraApp;

/**
 * Walks the countries one after another: after each country's answer (or failure) it tells the
 * screens (UPDATE_DATA) and asks for the next one; after the last, once more, with autoRenew
 * cleared.
 */
public class ServerListCallback implements RequestListener {
    public final XtraApp app;

    public ServerListCallback(XtraApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Object result) {
        next();
    }

    @Override
    public void onFailure(Integer code) {
        next();
    }

    @Override
    public void start() {
    }

    @Override
    public void onFinish() {
    }

    private void next() {
        app.currentPlanIndex++;
        XtraApp.requestPlan(app);
        app.sendBroadcast(new Intent("UPDATE_DATA"));
    }
}
