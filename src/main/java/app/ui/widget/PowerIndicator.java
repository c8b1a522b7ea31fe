/*
 * Draws a five-bar strength meter from an integer level, repainting each bar's card color through
 * Easing.setCardColor. The constructor looks up the five bar views, keeps the view and context,
 * and paints once. After that, a caller sets level and calls updatePowerBars to repaint; changing
 * level alone does not redraw anything. Colors follow the AppState theme at the moment of each
 * repaint, so a theme change shows only on the next call.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.lannodor.app.R;

import app.util.Easing;
import app.model.Theme;

import app.state.AppState;

public class PowerIndicator {

    public View view;
    public Context context;
    /**
     * The five bar cards: bar 1 is lit at any level above 0, and bar 5 is lit only at level 5.
     */
    public CardView powerBar1,
            powerBar2,
            powerBar3,
            powerBar4,
            powerBar5;

    // Value between 0 to 5
    public int level = 5;

    /**
     * Expects view to contain all five img_power ids, since every bar is colored on each repaint.
     */
    public PowerIndicator(View view, Context context) {

        powerBar1 = view.findViewById(R.id.img_power_1);
        powerBar2 = view.findViewById(R.id.img_power_2);
        powerBar3 = view.findViewById(R.id.img_power_3);
        powerBar4 = view.findViewById(R.id.img_power_4);
        powerBar5 = view.findViewById(R.id.img_power_5);

        this.context = context;
        this.view = view;
        this.level = level;
        // The first paint uses the field's initial value of 5, so all five bars start lit.
        updatePowerBars();
    }

    /**
     * Scales only horizontally, and the int argument allows whole factors only; for example, -1
     * mirrors the meter and 2 doubles its width.
     */
    public void setScale(int scale) {
        view.setScaleX(scale);
    }

    /**
     * Lights bars 1 through level and dims the rest, so callers must assign level first and then
     * call this method.
     */
    public final void updatePowerBars() {
        // Clamps a local copy and leaves the field as it is; for example, level 7 paints as 5 and
        // -2 paints as 0, while the field keeps 7 or -2.
        int level = this.level;
        if (level > 5)
            level = 5;
        else if (level < 0)
            level = 0;

        // In the light theme, lit bars use button_color and dim bars use text_disable; in the dark
        // theme, white and disable_dark are used instead.
        if (AppState.getInstance().theme == Theme.light) {
            // Each case N lights bars 1 to N and dims N+1 to 5; for example, level 3 lights bars 1
            // to 3 and dims bars 4 and 5.
            switch (level) {
                case 5:
                    Easing.setCardColor(context,  R.color.button_color, powerBar5);
                    Easing.setCardColor(context,  R.color.button_color, powerBar4);
                    Easing.setCardColor(context,  R.color.button_color, powerBar3);
                    Easing.setCardColor(context,  R.color.button_color, powerBar2);
                    Easing.setCardColor(context, R.color.button_color, powerBar1);
                    break;
                case 4:
                    Easing.setCardColor(context, R.color.text_disable, powerBar5);
                    Easing.setCardColor(context, R.color.button_color, powerBar4);
                    Easing.setCardColor(context, R.color.button_color, powerBar3);
                    Easing.setCardColor(context, R.color.button_color, powerBar2);
                    Easing.setCardColor(context, R.color.button_color, powerBar1);
                    break;
                case 3:
                    Easing.setCardColor(context, R.color.text_disable, powerBar5);
                    Easing.setCardColor(context, R.color.text_disable, powerBar4);
                    Easing.setCardColor(context, R.color.button_color, powerBar3);
                    Easing.setCardColor(context, R.color.button_color, powerBar2);
                    Easing.setCardColor(context, R.color.button_color, powerBar1);
                    break;
                case 2:
                    Easing.setCardColor(context, R.color.text_disable, powerBar5);
                    Easing.setCardColor(context, R.color.text_disable, powerBar4);
                    Easing.setCardColor(context, R.color.text_disable, powerBar3);
                    Easing.setCardColor(context, R.color.button_color, powerBar2);
                    Easing.setCardColor(context, R.color.button_color, powerBar1);
                    break;
                case 1:
                    Easing.setCardColor(context, R.color.text_disable, powerBar5);
                    Easing.setCardColor(context, R.color.text_disable, powerBar4);
                    Easing.setCardColor(context, R.color.text_disable, powerBar3);
                    Easing.setCardColor(context, R.color.text_disable, powerBar2);
                    Easing.setCardColor(context, R.color.button_color, powerBar1);
                    break;
                case 0:
                    Easing.setCardColor(context, R.color.text_disable, powerBar5);
                    Easing.setCardColor(context, R.color.text_disable, powerBar4);
                    Easing.setCardColor(context, R.color.text_disable, powerBar3);
                    Easing.setCardColor(context, R.color.text_disable, powerBar2);
                    Easing.setCardColor(context, R.color.text_disable, powerBar1);
                    break;
            }
        } else {
            // Same bar pattern as the light branch, only with the dark theme's colors.
            switch (level) {
                case 5:
                    Easing.setCardColor(context,  R.color.white, powerBar5);
                    Easing.setCardColor(context,  R.color.white, powerBar4);
                    Easing.setCardColor(context,  R.color.white, powerBar3);
                    Easing.setCardColor(context,  R.color.white, powerBar2);
                    Easing.setCardColor(context, R.color.white, powerBar1);
                    break;
                case 4:
                    Easing.setCardColor(context, R.color.disable_dark, powerBar5);
                    Easing.setCardColor(context, R.color.white, powerBar4);
                    Easing.setCardColor(context, R.color.white, powerBar3);
                    Easing.setCardColor(context, R.color.white, powerBar2);
                    Easing.setCardColor(context, R.color.white, powerBar1);
                    break;
                case 3:
                    Easing.setCardColor(context, R.color.disable_dark, powerBar5);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar4);
                    Easing.setCardColor(context, R.color.white, powerBar3);
                    Easing.setCardColor(context, R.color.white, powerBar2);
                    Easing.setCardColor(context, R.color.white, powerBar1);
                    break;
                case 2:
                    Easing.setCardColor(context, R.color.disable_dark, powerBar5);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar4);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar3);
                    Easing.setCardColor(context, R.color.white, powerBar2);
                    Easing.setCardColor(context, R.color.white, powerBar1);
                    break;
                case 1:
                    Easing.setCardColor(context, R.color.disable_dark, powerBar5);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar4);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar3);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar2);
                    Easing.setCardColor(context, R.color.white, powerBar1);
                    break;
                case 0:
                    Easing.setCardColor(context, R.color.disable_dark, powerBar5);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar4);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar3);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar2);
                    Easing.setCardColor(context, R.color.disable_dark, powerBar1);
                    break;
            }
        }
    }

}
