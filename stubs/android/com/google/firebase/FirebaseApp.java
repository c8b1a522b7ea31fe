// Stand-in for com.google.firebase.FirebaseApp (Firebase is not served): the default app,
// its application context and its component runtime, as the vendored FirebasePerformance
// reads them. initializeApp is the host's side (Firebase's init provider calls it at start-up).
package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    /** The application context. */
    public final Context a_5;
    /** The components of this app. */
    public final ComponentRuntime d;

    private FirebaseApp(Context context) {
        a_5 = context.getApplicationContext();
        d = new ComponentRuntime(this);
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always makes the app here; Firebase's initializeApp(Context) gives null when no Firebase
        // options are found.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    /** Checks the app is usable; an app here is never deleted. */
    public void a() {
    }
}
