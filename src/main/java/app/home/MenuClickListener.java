package app.home;

import android.view.View;

import com.lannodor.app.Activities.MainActivity;
import com.lannodor.app.R;

import app.model.Language;
import app.state.AppState;
import app.ui.select.MenuFragment;

import e.m.d.x;

/**
 * Slides the side menu into menuContainer from the side that matches the reading direction.
 */
public class MenuClickListener implements View.OnClickListener {
  public final TopBarPanel owner;

  public MenuClickListener(TopBarPanel panel) {
    this.owner = panel;
  }

  public void onClick(View view)
  {
    if( this.owner.host != null ) {
      MainActivity activity = (MainActivity) this.owner.host;
      x transaction = new e.m.d.a_2(activity.q());
      // Farsi slides in from the right to match the mirrored layout.
      if( AppState.getInstance().language == Language.Farsi ) {
        transaction.g(R.anim.slide_in_right, R.anim.slide_out_right);
      } else {
        transaction.g(R.anim.slide_in_left, R.anim.slide_out_left);
      }
      // Each tap creates a new MenuFragment tagged "MENU" and stores it in activity.helper.
      transaction.e(R.id.menuContainer, activity.helper = new MenuFragment(), "MENU", 2);
      transaction.c();
    }
  }
}
