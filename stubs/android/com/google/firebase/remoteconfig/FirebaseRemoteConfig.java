// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served):
// only the type, which FirebasePerformance hands to its RemoteConfigManager.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
