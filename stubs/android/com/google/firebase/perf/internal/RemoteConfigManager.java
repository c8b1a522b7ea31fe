// Stand-in for com.google.firebase.perf.internal.RemoteConfigManager (Firebase is not served):
// the shared manager that keeps the remote config FirebasePerformance gives it.
package com.google.firebase.perf.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigManager {

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigManager zzck() {
        return instance;
    }

    public void zza(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
