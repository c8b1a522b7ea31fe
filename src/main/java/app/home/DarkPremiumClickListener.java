package app.home;

import android.view.View;

import m.a.a.c_2;

import app.events.ConnectClickEvent;

/**
 * Dark-theme premium button; posts the same ConnectClickEvent as the light one. The panel argument
 * is not kept.
 */
public class DarkPremiumClickListener implements View.OnClickListener {

    public DarkPremiumClickListener(PremiumPanel panel)
    {

    }

    @Override
    public void onClick(View view) {
        c_2.b().f(new ConnectClickEvent());
    }
}
