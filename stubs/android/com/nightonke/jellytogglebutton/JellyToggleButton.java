// Stand-in for JellyToggleButton (com.nightonke:jellytogglebutton, not served): a two-position
// toggle without the jelly animation. A click toggles it at once; the listener hears process 0
// with LEFT (unchecked) or process 1 with RIGHT (checked). The library's State enum is the
// project's app.pager.core.Direction.
package com.nightonke.jellytogglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.pager.core.Direction;

public class JellyToggleButton extends CompoundButton {

    public interface OnStateChangeListener {
        void onStateChange(float process, Direction state, JellyToggleButton jtb);
    }

    public OnStateChangeListener onStateChangeListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JellyToggleButton(Context context) {
        this(context, null);
    }

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    // Called by CompoundButton.performClick.
    @Override
    public void toggle() {
        setChecked(!isChecked(), true);
    }

    public void setChecked(boolean checked, boolean callListener) {
        setChecked(checked);
        invalidate();
        // One call per change here; the library also reports each animation step, with
        // LEFT_TO_RIGHT or RIGHT_TO_LEFT.
        if (callListener && onStateChangeListener != null)
            onStateChangeListener.onStateChange(checked ? 1 : 0, checked ? Direction.RIGHT : Direction.LEFT, this);
    }

    // Without the animation, "immediately" is the same as setChecked.
    public void setCheckedImmediately(boolean checked, boolean callListener) {
        setChecked(checked, callListener);
    }

    // Placeholder look: a grey track with a thumb at the left end, or a blue one at the right.
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(isChecked() ? 0xFF9CC2F7 : 0xFFD0D5DD);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(isChecked() ? 0xFF2F80ED : 0xFF8A94A6);
        canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.8f, paint);
    }
}
