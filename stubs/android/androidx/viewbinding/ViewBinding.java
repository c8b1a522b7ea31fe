// Stand-in for androidx.databinding:viewbinding (not served): the one interface that
// PowerSpinner's generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
