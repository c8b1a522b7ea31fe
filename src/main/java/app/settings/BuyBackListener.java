/*
 * On a tap, finishes the recharge holder's listener as a BuyActivity; if that listener is null,
 * the tap is ignored.
 */
package app.settings;

import android.view.View;

import com.lannodor.app.Activities.BuyActivity;

public class BuyBackListener implements View.OnClickListener {
    public final RechargeViewHolder holder;

    public BuyBackListener(RechargeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null)
            ((BuyActivity) holder.listener).finish();
    }
}
