package app.settings;

import android.view.View;

import com.lannodor.app.Activities.AccountActivity;

/**
 * Opens the premium dialog through the host. Only one of the light and dark buttons is visible at
 * a time, so either tap opens it.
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
