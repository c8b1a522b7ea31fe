/*
 * Manages the home screen's top bar, which holds a menu card and a share card. The constructor
 * finds the views, attaches listeners that open the menu or share the app through the host, and
 * calls refresh. refresh places the two cards on opposite sides according to the language and
 * picks icons and card colors according to the theme. It can be called again after a language or
 * theme change.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;
import app.ui.callback.tag.HomeHost;

import com.lannodor.app.R;

public class TopBarPanel {
    public View root;
    public HomeHost host;
    public Context       context;

    public ImageView menuIcon;
    public ImageView shareIcon;

    public CardView forwardCard;
    public CardView menuCard;

    public Theme theme;

    public TopBarPanel(Context context, View rootView, HomeHost host) {
        this.root = rootView;
        this.host = host;
        this.context = context;

        this.menuIcon = this.root.findViewById(R.id.menu);
        this.shareIcon = this.root.findViewById(R.id.forward);
        this.forwardCard = this.root.findViewById(R.id.forwardApp);
        this.menuCard = this.root.findViewById(R.id.cardMenu);
        // Both listeners keep this panel and read host only at click time.
        this.menuCard.setOnClickListener(new MenuClickListener(this));
        this.forwardCard.setOnClickListener(new ForwardClickListener(this));

        // refresh uses every view assigned above, so it must come after them.
        refresh();
    }

    public void refresh() {
        this.theme = AppState.getInstance().theme;

        // Farsi puts the menu card on the right and the share card on the left, and other
        // languages swap them. The opposite rule is removed before the new one is added, because
        // the params keep the rules from the earlier call.
        if(AppState.getInstance().language == Language.Farsi){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuCard.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.menuCard.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.forwardCard.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.forwardCard.setLayoutParams(layoutParams1);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.menuCard.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.menuCard.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.forwardCard.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.forwardCard.setLayoutParams(layoutParams1);
        }

        // The light theme uses the plain icons on white cards; any other theme uses the dark icon
        // variants on dark-background cards.
        if( this.theme == Theme.light ) {
            this.menuIcon.setImageResource(R.drawable.ic_menu_2);
            this.shareIcon.setImageResource(R.drawable.ic_share);
            CardView forwardCard = this.forwardCard;
            forwardCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));
            CardView menuCard = this.menuCard;
            menuCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));

        } else {
            this.menuIcon.setImageResource(R.drawable.ic_menu_2_dark);
            this.shareIcon.setImageResource(R.drawable.ic_share_dark);
            CardView forwardCard = this.forwardCard;
            forwardCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.background_dark));
            CardView menuCard = this.menuCard;
            menuCard.setCardBackgroundColor(this.context.getResources().getColor(R.color.background_dark));
        }
    }
}
