package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

/**
 * Applies theme colours, given as colour resources, to views.
 */
public class Easing {

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        // colorRes must be a colour resource id, not a colour value; an unknown id makes the
        // lookup throw.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void applyBackground(Context context, int colorRes, View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Tints the view's background drawable, so a rounded or underlined shape keeps its form; a
     * view without a background gets a plain colour.
     */
    public static void applyLayoutBackground(Context context, int colorRes, View view) {
        if (view.getBackground() != null) {
            // mutate keeps the tint from reaching other views that share the same drawable state.
            view.getBackground().mutate().setTint(ContextCompat.getColor(context, colorRes));
        } else {
            applyBackground(context, colorRes, view);
        }
    }

    public static void setCardColor(Context context, int colorRes, CardView card) {
        // CardView takes its colour here; setBackgroundColor would replace its rounded background.
        card.setCardBackgroundColor(ContextCompat.getColor(context, colorRes));
    }
}
