/*
 * Binds the premium banner views found under a root view and restyles them from the shared
 * AppState language and theme. The constructor looks up two buttons, a crown icon, a text and its
 * layout. It attaches a click listener to each button and then calls refresh once. refresh can be
 * called again after the language or theme changes to reapply the text, mirroring, colors and
 * button visibility.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nikartm.button.FitButton;
import com.lannodor.app.R;

import app.model.Language;
import app.model.Theme;
import app.state.AppState;

import app.util.Easing;

public class PremiumPanel {

    public Context context;
    public View root;
    public LinearLayout premiumLayout;
    public TextView premiumText;
    public ImageView crownIcon;

    public FitButton premiumButton;
    public FitButton darkPremiumButton;

    public PremiumPanel(Context context, View root)
    {
        this.root = root;
        this.context = context;
        premiumButton = (FitButton) root.findViewById(R.id.fbtn);
        darkPremiumButton = (FitButton) root.findViewById(R.id.fbtn_dark);
        crownIcon = (ImageView) root.findViewById(R.id.img_crown);
        premiumText = (TextView) root.findViewById(R.id.getPremimtxt);
        premiumLayout=(LinearLayout)root.findViewById(R.id.LineralPremium);

        // Both buttons post the same event; refresh shows only one of them, chosen by theme.
        darkPremiumButton.setOnClickListener(new DarkPremiumClickListener(this));
        premiumButton.setOnClickListener(new PremiumClickListener(this));

        // All views must be found before this call, since refresh dereferences every view field.
        refresh();
    }

    public void refresh(){
        if(AppState.getInstance().language==Language.Farsi) {
            premiumText.setText(R.string.get_premium_fa);
            premiumLayout.setScaleX(1);
            premiumText.setScaleX(1);
        }
        else
            {
                premiumText.setText(R.string.get_premium_en);
                // Outside Farsi the layout is mirrored with scale -1 and the text is mirrored
                // again inside it, so the text itself is not reversed; Farsi resets both to 1.
                premiumLayout.setScaleX(-1);
                premiumText.setScaleX(-1);
            }

        // Any theme other than light takes the else branch, which shows the dark button and the
        // button-colored crown.
        if (AppState.getInstance().theme == Theme.light) {
            Easing.applyTextColor(context, R.color.white, premiumText);
            premiumButton.setVisibility(View.VISIBLE);
            darkPremiumButton.setVisibility(View.GONE);
            crownIcon.setImageResource(R.drawable.ic_crown);
        }


        else {
            Easing.applyTextColor(context, R.color.button_color, premiumText);
            crownIcon.setImageResource(R.drawable.ic_crown_button_color);
            premiumButton.setVisibility(View.GONE);
            darkPremiumButton.setVisibility(View.VISIBLE);
        }

    }

}
