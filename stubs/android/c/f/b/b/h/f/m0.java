// Stand-in for Firebase Performance's internal logger (minified c.f.b.b.h.f.m0; Firebase is
// not served): only the shared instance that FirebasePerformance fetches.
package c.f.b.b.h.f;

public class m0 {

    private static final m0 instance = new m0();

    public static m0 a() {
        return instance;
    }
}
