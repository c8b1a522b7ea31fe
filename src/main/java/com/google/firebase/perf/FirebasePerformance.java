/*
 * Builds the performance-monitoring singleton. With a FirebaseApp, the constructor reads the app's
 * manifest meta-data into an s0 and hands it and the application context to the shared j_2
 * controller. It also registers the remote config with RemoteConfigManager and starts GaugeManager
 * with the context. With no FirebaseApp it skips all of that, wraps an empty Bundle and stores
 * false in d. a() fetches the instance lazily from the default app's component container.
 */
package com.google.firebase.perf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import c.f.b.b.h.f.j_2;
import c.f.b.b.h.f.m0;
import c.f.b.b.h.f.s0;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.internal.GaugeManager;
import com.google.firebase.perf.internal.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entry point of Firebase Performance Monitoring. To get an instance of
 * {@code FirebasePerformance}, call {@link #a()}.
 */
public class FirebasePerformance {

  public final s0 c_4;
  public final j_2 b;
  public final Map<String, String> a;
  public Boolean d;
  /**
   * The cached instance is volatile, so the unlocked first check in a() sees a fully published
   * object.
   */
  public static volatile FirebasePerformance e;

  @Retention(RetentionPolicy.SOURCE)
  public @interface HttpMethod {
  }

  public FirebasePerformance(FirebaseApp firebaseApp, FirebaseRemoteConfig firebaseRemoteConfig) {
    RemoteConfigManager remoteConfigManager = RemoteConfigManager.zzck();
    j_2 perfController = j_2.q();
    GaugeManager gaugeManager = GaugeManager.zzca();
    this.a = new ConcurrentHashMap<>();
    Bundle bundle;
    Context application;

    m0.a();

    this.d = null;
    if (firebaseApp == null) {
      this.d = false;
      this.b = perfController;
      this.c_4 = new s0(new Bundle());
      return;
    }

    firebaseApp.a();
    application = firebaseApp.a_5;
    try {
      // metaData can be null when the manifest declares none, and a failed lookup also leaves
      // bundle null. Either way, the code falls back to an empty Bundle below.
      bundle = application.getPackageManager()
              .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA)
              .metaData;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        String valueOf = String.valueOf(e.getMessage());
      bundle = null;
      String message = valueOf.length() != 0 ? "No perf enable meta data found ".concat(valueOf) : new String("No perf enable meta data found ");
    }
      c_4 = !(bundle == null) ? new s0(bundle) : new s0(new Bundle());
      remoteConfigManager.zza(firebaseRemoteConfig);
      this.b = perfController;
      this.b.a = c_4;
      this.b.i(application);
    gaugeManager.zzc(application);
      // d is read from the controller only after the controller has been given the config and the
      // context.
      d = perfController.s();
  }

  /**
   * Get the {@link FirebasePerformance} for the default
   * {@link FirebaseApp}.
   *
   * @return {@link FirebasePerformance} instance for the default app.
   */
  public static FirebasePerformance a() {
    // This is double-checked locking. The second test inside the lock stops two threads that both
    // saw null from creating two instances.
    if (e == null) {
      synchronized (FirebasePerformance.class) {
        if (e == null) {
          FirebaseApp firebaseApp = FirebaseApp.getInstance();
          firebaseApp.a();

          e = firebaseApp.d.a(FirebasePerformance.class);
        }
      }
    }

    return e;
  }

}
