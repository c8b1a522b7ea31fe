// Stand-in for Firebase Performance's internal metadata holder (minified c.f.b.b.h.f.s0;
// Firebase is not served): the app's manifest metadata as FirebasePerformance passes it.
package c.f.b.b.h.f;

import android.os.Bundle;

public class s0 {

    public final Bundle bundle;

    public s0(Bundle bundle) {
        this.bundle = bundle;
    }
}
