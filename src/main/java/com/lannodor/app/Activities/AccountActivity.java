package com.lannodor.app.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.select.PremiumFragment;
import app.model.Language;
import app.settings.AccountViewHolder;
import app.state.AppState;
import app.ui.callback.AccountCallback;

import com.lannodor.app.R;

import e.b.k.e_2;
import e.m.d.q;
import e.m.d.x;

public class AccountActivity extends e_2
        implements AccountCallback {

    /**
     * The exit slide follows the language: Farsi slides out to the right, others to the left. No
     * enter animation is used.
     */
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
        this.setContentView(R.layout.activity_account);
        new AccountViewHolder(this, this.findViewById(R.id.rootView), this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction that shows the new
     * one under that tag, so at most one stays.
     */
    @Override
    public void showDialog() {
        q fm = this.q();
        if (fm == null) {
            throw null;
        }
        x ft = new e.m.d.a_2(fm);
        Fragment prev = this.q().G("dialog");
        if (prev != null) {
            ft.f(prev);
        }
        e.m.d.b dialog = new PremiumFragment();
        dialog.r0(true);
        dialog.t0(ft, "dialog");
    }
}
