/*
 * Draws a horizontal pill-shaped progress bar. A rounded background rect fills the padded area,
 * and a rounded progress rect of the same width is slid left by the unfilled fraction and
 * composited into it inside an offscreen layer. Colors, the starting percent and the text toggle
 * are read from XML attributes once, in the constructor. setPercent clamps to 0..1 and
 * invalidates, so onDraw repaints. When the text is enabled, a percentage label is drawn just
 * behind the leading edge of the fill, using a text paint built on first use.
 */
package com.bravidor.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import arcprogress.ProgressTextPaintProvider;
import com.lannodor.app.R;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

/**
 * Circular Arc Progress View.
 */

public final class CircularArcProgressView extends View {

  public final Paint backgroundPaint;
  public final Paint progressPaint;
  /**
   * ProgressTextPaintProvider builds this only when getProgressTextPaint is first called, and that
   * happens only inside onDraw's label branch.
   */
  public final Lazy progressTextPaintLazy;
  public final RectF backgroundRect;
  public final RectF progressRect;
  /**
   * ARGB defaults (opaque black, red and white) are kept when the XML leaves out the matching
   * attribute.
   */
  public int backgroundColor = 0xff000000;
  public int progressColor = 0xffff0000;
  public int progressTextColor = 0xffffffff;
  public boolean showProgressText;
  /**
   * This is the filled fraction of the bar, kept within 0..1 by setPercent.
   */
  public float percent;

  public CircularArcProgressView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    if (context != null) {
      if (attrs != null) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CircularArcProgressView);
        backgroundColor = typedArray
            .getColor(R.styleable.CircularArcProgressView_capv_background_color, backgroundColor);
        progressColor = typedArray.getColor(R.styleable.CircularArcProgressView_capv_progress_color,
            progressColor);
        progressTextColor = typedArray
            .getColor(R.styleable.CircularArcProgressView_capv_progress_text_color,
                progressTextColor);
        // The value goes through setPercent, so an out-of-range XML value is clamped. The current
        // percent, 0, is the default.
        setPercent(
            typedArray.getFloat(R.styleable.CircularArcProgressView_capv_percent, percent));
        showProgressText = typedArray
            .getBoolean(R.styleable.CircularArcProgressView_capv_is_show_progress_text,
                showProgressText);
        typedArray.recycle();
      }
      backgroundPaint = new Paint();
      backgroundPaint.setAntiAlias(true);
      backgroundPaint.setDither(true);
      backgroundPaint.setStyle(Paint.Style.FILL);
      backgroundPaint.setColor(backgroundColor);
      progressPaint = new Paint();
      progressPaint.setAntiAlias(true);
      progressPaint.setDither(true);
      progressPaint.setStyle(Paint.Style.FILL);
      progressPaint.setColor(progressColor);
      // SRC_IN keeps progress pixels only where the layer already holds background pixels, so the
      // fill takes on the pill's rounded outline.
      progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

      progressTextPaintLazy = LazyKt.lazy(new ProgressTextPaintProvider(this));

      backgroundRect = new RectF();
      progressRect = new RectF();
    } else {
      // Kotlin's parameter check throws on the null context, so the throw after it is never
      // reached.
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    }
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onDraw(Canvas canvas) {
    if (canvas != null) {
      super.onDraw(canvas);
      // Half the height makes the ends fully round, so a 40px-tall view gets radius 20. The same
      // value sets the label's text size.
      float roundRadius = 0.5f * getHeight();

      // The offscreen layer makes SRC_IN composite against the background alone and not against
      // what the parent drew beneath. restoreToCount merges the layer back.
      int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(),
          (float) getHeight(), (Paint) null);
      backgroundRect.left = (float) getPaddingStart();
      backgroundRect.top = (float) getPaddingTop();
      backgroundRect.right = (float) getWidth() - (float) getPaddingEnd();
      backgroundRect.bottom = (float) getHeight() - (float) getPaddingBottom();
      canvas.drawRoundRect(backgroundRect, roundRadius, roundRadius, backgroundPaint);
      // The progress rect has the full width and is shifted left; SRC_IN clips it to the background
      progressRect.left = percent * (float) getWidth() - backgroundRect.width();
      progressRect.top = backgroundRect.top;
      // Example: with width 200, no padding and percent 0.25, left = 50 - 200 = -150 and right =
      // 50, so only the first 50px show through the background.
      progressRect.right = progressRect.left + backgroundRect.width();
      progressRect.bottom = backgroundRect.bottom;
      canvas.drawRoundRect(progressRect, roundRadius, roundRadius, progressPaint);
      canvas.restoreToCount(saveLayer);

      // Below 10% no label is drawn, even when showProgressText is set.
      if (showProgressText && percent >= 0.1f) {
        TextPaint progressTextPaint = getProgressTextPaint();
        progressTextPaint.setTextSize(roundRadius);
        Paint.FontMetrics fontMetrics = progressTextPaint.getFontMetrics();
        // The cast truncates toward zero, so 0.678 shows as 67%.
        String progressText = (int) (percent * 100) + "%";
        // The text is right-aligned a fifth of the height before the fill's edge. With width 200,
        // height 40, percent 0.5 and text 30px wide, x = 100 - 30 - 8 = 62.
        float x = percent * getWidth() - getProgressTextPaint().measureText(progressText) -
            getHeight() / 5f;
        // This baseline centers the text on the mid-line. Halfway between ascent and descent then
        // lands exactly at roundRadius.
        float y = roundRadius - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2f;
        canvas.drawText(progressText, x, y, getProgressTextPaint());
      }
    } else {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      throw null;
    }
  }

  public final float getPercent() {
    return percent;
  }

  /**
   * The value is clamped to 0..1, and invalidate runs only when the stored value changes, so
   * setting an equal value causes no redraw.
   */
  public final void setPercent(float value) {
    if (value < 0f) {
      value = 0.0f;
    } else if (value > 1f) {
      value = 1.0f;
    }
    if (value != percent) {
      percent = value;
      invalidate();
    }
  }

  private final TextPaint getProgressTextPaint() {
    return (TextPaint) progressTextPaintLazy.getValue();
  }

  /**
   * This is the Kotlin reflection metadata for the progressTextPaint property backed by
   * progressTextPaintLazy.
   */
  public static final KProperty[] progressTextPaintProperties = {Reflection.property1(new PropertyReference1Impl(
      Reflection.getOrCreateKotlinClass(CircularArcProgressView.class), "progressTextPaint",
      "getProgressTextPaint()Landroid/text/TextPaint;"))};
}
