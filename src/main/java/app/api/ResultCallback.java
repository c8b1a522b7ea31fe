package app.api;

import app.callbacks.CountryNameUpdater;

import k.g0;

import n.n_2;

/**
 * Expects the listener to be a CountryNameUpdater; any other listener type throws
 * ClassCastException.
 */
public class ResultCallback implements n.d_2<g0> {

    public final ResultListener listener;

    public ResultCallback(ApiClient.SyncMonitor monitor, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(n.b<g0> call, n_2<g0> response) {

        // On success the response body text is handed to the listener as the country name; a
        // failure while reading it is only logged.
        if (response.a.d()) {

            if (listener != null) {
                CountryNameUpdater updater = (CountryNameUpdater) listener;
                try {
                    updater.setCountryName(response.b.i());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (listener != null) {
                CountryNameUpdater updater = (CountryNameUpdater) listener;
                String s = "failed" + response.a.e;
            }
        }
    }

    @Override
    public void b(n.b<g0> call, Throwable t) {
        t.getMessage();

        if (listener != null) {
            CountryNameUpdater updater = (CountryNameUpdater) listener;
            String s = "failed" + String.valueOf(Integer.valueOf(0));
        }
    }
}
