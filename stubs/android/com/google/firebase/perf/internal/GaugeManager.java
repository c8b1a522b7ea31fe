// Stand-in for com.google.firebase.perf.internal.GaugeManager (Firebase is not served):
// the shared gauge manager, which keeps the application context it is given.
package com.google.firebase.perf.internal;

import android.content.Context;

public class GaugeManager {

    private static final GaugeManager instance = new GaugeManager();

    public Context context;

    public static GaugeManager zzca() {
        return instance;
    }

    public void zzc(Context context) {
        this.context = context;
    }
}
