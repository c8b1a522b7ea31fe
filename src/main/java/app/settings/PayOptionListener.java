/*
 * On each spinner selection, asks the recharge holder to recompute its summary; the selected item
 * must be a String, or the cast throws ClassCastException.
 */
package app.settings;

import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;

public class PayOptionListener implements OnSpinnerItemSelectedListener<Object> {

    public final RechargeViewHolder holder;

    public PayOptionListener(RechargeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int oldIndex, Object oldItem, int position, Object item) {
        String name = (String) item;
        holder.updateSummary();
    }
}
