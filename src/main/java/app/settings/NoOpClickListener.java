/*
 * Click handler that ignores its MenuPanel argument and does nothing.
 */
package app.settings;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(MenuPanel owner) {
    }

    @Override
    public void onClick(View v) {

    }
}
