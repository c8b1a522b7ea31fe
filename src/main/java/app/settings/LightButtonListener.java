package app.settings;

import android.view.View;

import com.lannodor.app.Activities.AccountActivity;

/**
 * Shares the toggle with the dark button, and only one of the two buttons is visible at a time, so
 * either tap flips the theme.
 */
public class LightButtonListener implements View.OnClickListener{
    public final AccountViewHolder holder;

    public LightButtonListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.host!= null)
            ((AccountActivity) holder.host).showDialog();
    }
}
