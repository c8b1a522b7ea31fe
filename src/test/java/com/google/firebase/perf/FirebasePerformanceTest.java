/*
 * Checks that FirebasePerformance.a() returns an object whose d field is Boolean.FALSE when the
 * app's manifest metadata turns performance collection off. It also checks that a second call
 * returns that same object.
 */
package com.google.firebase.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebasePerformanceTest {

  @Test
  public void isBuiltOnceFromTheAppsMetadata() {
    Application app = RuntimeEnvironment.getApplication();
    Bundle metaData = new Bundle();
    metaData.putBoolean("firebase_performance_collection_enabled", false);
    // Sets the metadata on the package info Robolectric keeps for the app before FirebaseApp is
    // initialised, so the first call to a() already finds it.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData = metaData;
    FirebaseApp.initializeApp(app);

    FirebasePerformance performance = FirebasePerformance.a();

    // The stored false comes through as Boolean.FALSE, not as null.
    assertEquals(Boolean.FALSE, performance.d);
    assertSame(performance, FirebasePerformance.a());
  }
}
