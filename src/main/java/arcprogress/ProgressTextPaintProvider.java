package arcprogress;

import android.graphics.Paint;
import android.text.TextPaint;

import com.bravidor.widget.CircularArcProgressView;

import kotlin.jvm.functions.Function0;

/**
 * Builds the paint of the progress text of a CircularArcProgressView, in its text colour.
 */
public final class ProgressTextPaintProvider implements Function0<TextPaint> {

  public final CircularArcProgressView view;

  public ProgressTextPaintProvider(CircularArcProgressView view) {
    this.view = view;
  }

  @Override
  public TextPaint invoke() {
    // A new paint on each call, so a changed progressTextColor shows only once this is invoked
    // again.
    TextPaint textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(view.progressTextColor);
    return textPaint;
  }
}
