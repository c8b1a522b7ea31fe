/*
 * Shares the app when the top bar's forward card is tapped, by casting the host to MainActivity
 * and calling shareApp.
 */
package app.home;

import android.view.View;

import com.lannodor.app.Activities.MainActivity;

public class ForwardClickListener implements View.OnClickListener {
  public final TopBarPanel owner;

  public ForwardClickListener(TopBarPanel panel) {
    this.owner = panel;
  }

  public void onClick(View view)
  {
    if( this.owner.host != null ) {
      ((MainActivity) this.owner.host).shareApp();
    }
  }
}
