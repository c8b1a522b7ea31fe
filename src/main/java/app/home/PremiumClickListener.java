package app.home;

import android.view.View;

import m.a.a.c_2;

import app.events.ConnectClickEvent;

/**
 * Light-theme premium button; posts a ConnectClickEvent. The panel argument is not kept.
 */
public class PremiumClickListener implements View.OnClickListener {

    public PremiumClickListener(PremiumPanel panel)
    {
    }

    @Override
    public void onClick(View view) {
        c_2.b().f(new ConnectClickEvent());

    }
}
