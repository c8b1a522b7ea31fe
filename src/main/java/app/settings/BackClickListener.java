/*
 * Closes the account screen on a tap by finishing the holder's host, which must be an
 * AccountActivity; a null host makes the tap do nothing.
 */
package app.settings;

import android.view.View;

import com.lannodor.app.Activities.AccountActivity;

public class BackClickListener implements View.OnClickListener {
    public final AccountViewHolder holder;

    public BackClickListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.host != null)
            ((AccountActivity) holder.host).finish();
    }
}
