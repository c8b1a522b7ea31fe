/*
 * Handles taps on the server card. When no session is active, it opens a cancelable
 * ServerSelectFragment dialog that reports the choice to MainActivity. Otherwise it shows a short
 * toast, with Farsi text for Farsi and an English message for other languages.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.Language;
import app.state.AppState;
import app.state.SessionState;
import app.ui.select.ServerSelectFragment;

import com.lannodor.app.Activities.MainActivity;

import androidx.fragment.app.FragmentTransaction;

public class ServerClickListener implements View.OnClickListener {
  public final ConnectionDetailPanel owner;

  public ServerClickListener(ConnectionDetailPanel panel) {
    this.owner = panel;
  }

  public void onClick(View view)
  {
    // Nothing happens without a host; the host is cast to MainActivity, so it must be one.
    if( this.owner.host != null ) {
      MainActivity activity = (MainActivity) this.owner.host;
      if( !SessionState.getInstance().active ) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Any fragment still tagged dialog is removed in the same transaction, so repeated taps
        // leave a single dialog; show adds the new one under that tag and commits.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if( previous != null ) {
          transaction.remove(previous);
        }
        ServerSelectFragment dialog = new ServerSelectFragment();
        dialog.setCancelable(true);
        // The chosen server is delivered to the activity.
        dialog.selectionHandler = activity;
        dialog.show(transaction, "dialog");
      } else if( AppState.getInstance().language == Language.Farsi ) {
        Toast.makeText(activity,
                "\u062f\u0631 \u062d\u0627\u0644\u062a \u0627\u062a\u0635\u0627\u0644 \u0627\u0645\u06a9\u0627\u0646 \u062a\u063a\u06cc\u06cc\u0631 \u0633\u0631\u0648\u0631 \u0627\u062a\u0635\u0627\u0644 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f",
                Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(activity, "You can not change server in connecting mode", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
