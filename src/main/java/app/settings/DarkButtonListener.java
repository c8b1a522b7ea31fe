package app.settings;

import android.view.View;

import com.lannodor.app.Activities.AccountActivity;

/**
 * Opens the premium dialog through the host, which must be an AccountActivity; a null host makes
 * the tap do nothing.
 */
public class DarkButtonListener implements View.OnClickListener{
    public final AccountViewHolder holder;

    public DarkButtonListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.host!= null)
            ((AccountActivity) holder.host).showDialog();
    }
}
