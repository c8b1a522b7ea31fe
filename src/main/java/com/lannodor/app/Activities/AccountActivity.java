/*
 * Hosts the account screen. onCreate inflates the layout and passes the root view, plus this
 * activity as AccountHost, to an AccountViewHolder, which can call showDialog to open the premium
 * dialog. finish picks the direction of the exit slide from the app language.
 */
package com.lannodor.app.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.select.PremiumFragment;
import app.model.Language;
import app.settings.AccountViewHolder;
import app.state.AppState;
import app.ui.callback.tag.AccountHost;

import com.lannodor.app.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AccountActivity extends AppCompatActivity
        implements AccountHost {

    @Override
    public void finish() {
        super.finish();
        // Farsi is written right to left, so the screen slides out to the right. Every other
        // language slides out to the left.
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

    @Override
    public void showDialog() {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm == null) {
            throw null;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Any earlier dialog tagged "dialog" is removed in the same transaction that shows the new
        // one, so only one such dialog is open.
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dialog = new PremiumFragment();
        dialog.setCancelable(true);
        dialog.show(ft, "dialog");
    }
}
