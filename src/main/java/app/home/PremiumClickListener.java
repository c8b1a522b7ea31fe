/*
 * Posts a ConnectClickEvent on the default EventBus when the light-theme premium button is tapped;
 * the panel passed in is not stored.
 */
package app.home;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.events.ConnectClickEvent;

public class PremiumClickListener implements View.OnClickListener {

    public PremiumClickListener(PremiumPanel panel)
    {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ConnectClickEvent());

    }
}
