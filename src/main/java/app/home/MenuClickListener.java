/*
 * Opens the side menu when the top bar's menu card is tapped. The content of the menu container is
 * replaced with a new MenuFragment tagged MENU, sliding in from the right for Farsi and from the
 * left otherwise.
 */
package app.home;

import android.view.View;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.R;

import app.model.Language;
import app.state.AppState;
import app.ui.select.MenuFragment;

import androidx.fragment.app.FragmentTransaction;

public class MenuClickListener implements View.OnClickListener {
  public final TopBarPanel owner;

  public MenuClickListener(TopBarPanel panel) {
    this.owner = panel;
  }

  public void onClick(View view)
  {
    if( this.owner.host != null ) {
      MainActivity activity = (MainActivity) this.owner.host;
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      if( AppState.getInstance().language == Language.Farsi ) {
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
      } else {
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
      }
      // replace drops any fragment already in the container, and the new fragment is also kept in
      // the activity's helper field.
      transaction.replace(R.id.menuContainer, activity.helper = new MenuFragment(), "MENU");
      transaction.commit();
    }
  }
}
