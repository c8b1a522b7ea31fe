/*
 * Click listener that posts a new ConnectClickEvent on the default EventBus; it does not keep the
 * fragment passed to its constructor.
 */
package app.ui.select;

import android.view.View;

import app.events.ConnectClickEvent;

import org.greenrobot.eventbus.EventBus;

public class PremiumFabClickListener implements View.OnClickListener {

    public PremiumFabClickListener(ServerProtocolFragment serverProtocolFragment) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ConnectClickEvent());
    }
}
