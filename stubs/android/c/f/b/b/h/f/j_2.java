// Stand-in for Firebase Performance's internal config resolver (minified c.f.b.b.h.f.j_2;
// Firebase is not served): the shared instance that holds the app's metadata and context and
// answers whether performance collection is enabled.
package c.f.b.b.h.f;

import android.content.Context;

public class j_2 {

    /** Manifest key that turns performance collection on or off. */
    public static final String COLLECTION_ENABLED = "firebase_performance_collection_enabled";

    private static final j_2 instance = new j_2();

    /** The app's metadata. */
    public s0 a;
    public Context context;

    public static j_2 q() {
        return instance;
    }

    public void i(Context context) {
        this.context = context;
    }

    /** The metadata's collection flag, or null where the app sets none. */
    public Boolean s() {
        if (a == null || !a.bundle.containsKey(COLLECTION_ENABLED)) {
            return null;
        }
        return a.bundle.getBoolean(COLLECTION_ENABLED);
    }
}
