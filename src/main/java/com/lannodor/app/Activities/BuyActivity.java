/*
 * Opens the purchase screen for the plan whose id arrives in the planId intent extra. It closes at
 * once when the extra is missing (0) or when no entry in AppState.plans has that id. The matched
 * plan is kept in selectedPlan and passed, with this activity as PurchaseListener, to a
 * RechargeViewHolder.
 */
package com.lannodor.app.Activities;

import android.os.Bundle;

import java.util.List;

import app.model.Language;
import app.settings.RechargeViewHolder;
import app.state.AppState;
import app.ui.callback.tag.PurchaseListener;
import app.ui.widget.ServerInfo;

import com.lannodor.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class BuyActivity
        extends AppCompatActivity implements PurchaseListener {

    public ServerInfo selectedPlan = null;

    @Override
    public void finish() {
        super.finish();
        if (AppState.getInstance().language == Language.Farsi) {
            this.overridePendingTransition(0, R.anim.slide_out_right);
        } else {
            this.overridePendingTransition(0, R.anim.slide_out_left);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_buy);
        Boolean isRecharge = this.getIntent().getBooleanExtra("isRecharge", false);
        int planId = this.getIntent().getIntExtra("planId", 0);
        int i = 0;
        if (planId == 0) {
            this.finish();
            return;
        }
       AppState appState = AppState.getInstance();
       List<ServerInfo> planList = appState.plans;
       ServerInfo serverInfo = null;
       // The loop scans the whole list without breaking, so when ids repeat, the last match wins.
       for (i = 0; i < planList.size(); ++i) {
            if (planList.get(i).id == planId) {
                serverInfo = planList.get(i);
            }
        }
        // The view holder is built only when a plan was found. A null selectedPlan ends the
        // activity first.
        this.selectedPlan = serverInfo;
        if (serverInfo == null) {
            this.finish();
            return;
        }
        int selectedId = this.selectedPlan.id;
        new RechargeViewHolder(this, this.findViewById(R.id.rootView),
                Boolean.valueOf(false), this.selectedPlan, this);
    }
}
