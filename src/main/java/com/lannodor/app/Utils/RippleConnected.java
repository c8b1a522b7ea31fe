/*
 * RelativeLayout that draws a pulsing ripple placed by the connect button's bottom-margin and
 * height dimensions. The constructor reads styled attributes and computes a stagger delay and
 * ripple size. It then adds rippleRepeatCount invisible RippleCircle children, each with its own
 * infinite scale-X, scale-Y and fade animators, and gathers them all into one AnimatorSet to play
 * together. The connection state is held separately, and changing it only requests a redraw.
 */
package com.lannodor.app.Utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.model.ConnectionState;

import com.lannodor.app.R;

import java.util.ArrayList;

public class RippleConnected extends RelativeLayout {

    public ConnectionState connectionStatus = ConnectionState.CONNECTING;

    public int rippleColor;
    public float strokeWidth;
    public float rippleRadius;
    public int rippleDuration;
    public int rippleRepeatCount;
    public Paint paint;
    public int rippleStyle;
    public float rippleScale;
    public int delayPerRipple;
    public LayoutParams rippleParams;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animatorList;
    public ArrayList<RippleCircle> rippleViewList = new ArrayList<>();
    public boolean running = false;


    /**
     * Each circle starts invisible and paints the connected-ripple drawable stretched to its full
     * bounds. Its size therefore comes entirely from rippleParams and the scale animators.
     */
    public class RippleCircle extends View {
        public RippleCircle(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas){
            Drawable connectedRippleDrawable = getContext().getResources().getDrawable(R.drawable.ic_connected_ripple);
            connectedRippleDrawable.setBounds(0, 0, getWidth(), getHeight());
            connectedRippleDrawable.draw(canvas);
        }
    }

    public RippleConnected(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview all setup is skipped, leaving the view with no ripple
        // children and no animators.
        if (isInEditMode())
            return;

        if (null == attrs)
            throw new IllegalArgumentException("Attributes should be provided to this view,");

        // Attributes are read by fixed index into the RippleBackground styleable, with resource or
        // literal defaults. recycle must come after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension( 5, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        rippleDuration = typedArray.getInt(1, 3000);
        rippleRepeatCount = typedArray.getInt( 3, 6);
        rippleScale = typedArray.getFloat(4, 6.0f);
        rippleStyle = typedArray.getInt( 6, 0);
        typedArray.recycle();

        // rippleRepeatCount must be positive, since zero makes this integer division throw. With
        // the defaults, 3000 / 6 gives 500 ms between ripple starts.
        delayPerRipple = rippleDuration / rippleRepeatCount;

        paint = new Paint();
        paint.setAntiAlias(true);

        // Style 0 is treated as a fill, which has no stroke, so strokeWidth is zeroed here before
        // it feeds the diameter below.
        if (rippleStyle == 0){
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else
            paint.setStyle(Paint.Style.STROKE);

        paint.setColor(rippleColor);

        // For example, a 40 px radius with fill style gives (40 + 0) * 2 = 80 px square. With
        // stroke style and a 2 px stroke it gives 84 px.
        int rippleDiameter = (int) ((rippleRadius + strokeWidth) * 2);
        rippleParams = new LayoutParams(rippleDiameter, rippleDiameter);
        rippleParams.addRule(ALIGN_PARENT_BOTTOM);
        rippleParams.addRule(CENTER_HORIZONTAL, TRUE);
        int buttonBottomMargin =(int) context.getResources().getDimension(R.dimen.BtnConncetBottomMargin);
        int buttonHeight =(int) context.getResources().getDimension(R.dimen.BtnConncetHeight);
        // The bottom margin is the button's bottom margin plus a third of its height; for example,
        // 50 + 90 / 3 = 80 px.
        rippleParams.setMargins(0,0,0,buttonBottomMargin + (buttonHeight/3));

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorList = new ArrayList<>();

        for (int i = 0; i < rippleRepeatCount; i++) {
            RippleCircle rippleView = new RippleCircle(getContext());
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);

            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);

            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // With the defaults, start delays of 0, 500, 1000 ms and so on spread the six ripples
            // across one 3000 ms cycle. Scale and alpha share the same delay and duration, so each
            // circle grows and fades in step.
            scaleXAnimator.setStartDelay(i * delayPerRipple);
            scaleXAnimator.setDuration(rippleDuration);
            animatorList.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delayPerRipple);
            scaleYAnimator.setDuration(rippleDuration);
            animatorList.add(scaleYAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delayPerRipple);
            alphaAnimator.setDuration(rippleDuration);
            animatorList.add(alphaAnimator);
        }

        animatorSet.playTogether(animatorList);
    }

    public ConnectionState getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionState status){
        // postInvalidate may be called from any thread, so the status can be set off the UI
        // thread.
        connectionStatus = status;
        postInvalidate();
    }
}
