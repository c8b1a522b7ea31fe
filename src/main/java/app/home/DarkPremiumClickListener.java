/*
 * Posts a ConnectClickEvent on the default EventBus whenever the dark-theme premium button is
 * tapped; the panel argument is not kept.
 */
package app.home;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.events.ConnectClickEvent;

public class DarkPremiumClickListener implements View.OnClickListener {

    public DarkPremiumClickListener(PremiumPanel panel)
    {

    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ConnectClickEvent());
    }
}
