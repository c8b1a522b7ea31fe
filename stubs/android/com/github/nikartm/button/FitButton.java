// Stand-in for FitButton (com.github.nikartm:fitButton, not served): the button is a LinearLayout
// whose children the layout supplies.
package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitButton extends LinearLayout {
    public FitButton(Context context) {
        super(context);
    }

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
