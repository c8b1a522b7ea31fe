/*
 * Draws a CircularArcProgressView and checks its pixels and its percent handling. The view helper
 * builds each view from an attribute set with a blue background, green progress, white text shown
 * and the given percent string. The first test lays the view out at 200 by 50, draws it into a
 * bitmap and reads single pixels. The second test checks clamping and redraws through
 * Robolectric's view shadow.
 */
package com.bravidor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lannodor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw paint real pixels into the bitmap, so getPixel returns the
 * colours the view used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularArcProgressViewTest {

  private CircularArcProgressView view(String percent) {
    // The percent is passed as a string attribute, so the view's own attribute parsing and
    // clamping are what the tests check.
    return new CircularArcProgressView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
        .addAttribute(R.attr.capv_percent, percent)
        .addAttribute(R.attr.capv_background_color, "#ff0000ff")
        .addAttribute(R.attr.capv_progress_color, "#ff00ff00")
        .addAttribute(R.attr.capv_progress_text_color, "#ffffffff")
        .addAttribute(R.attr.capv_is_show_progress_text, "true")
        .build());
  }

  @Test
  public void drawsTheProgressShareOfTheBarWithItsText() {
    CircularArcProgressView view = view("0.5");
    // Without a layout the view has no width to split. At 0.5 of 200 px, the progress edge falls
    // at x = 100.
    view.layout(0, 0, 200, 50);
    Bitmap bitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));

    // x = 25 lies left of the edge at 100, in the green progress part.
    assertEquals(0xff00ff00, bitmap.getPixel(25, 25));
    // x = 150 lies right of the edge, in the blue background part.
    assertEquals(0xff0000ff, bitmap.getPixel(150, 25));
    // "50%" right-aligned 10 px before the progress edge at 100
    boolean text = false;
    // Any single white pixel on row 25 counts, because the glyphs cover only some of the pixels in
    // that span.
    for (int x = 40; x < 100; x++) {
      text |= bitmap.getPixel(x, 25) == 0xffffffff;
    }
    assertTrue(text);
  }

  @Test
  public void percentIsClampedAndRedrawsOnlyWhenItChanges() {
    CircularArcProgressView view = view("1.5");
    // 1.5 from the attribute is clamped down to 1.
    assertEquals(1f, view.getPercent(), 0f);

    // Clears any invalidation left by construction, so the next check sees only what setPercent
    // did.
    shadowOf(view).clearWasInvalidated();
    // 2 clamps to 1, the value already held, so nothing changes and no redraw is requested.
    view.setPercent(2f);
    assertFalse(shadowOf(view).wasInvalidated());

    // -0.5 clamps to 0, which differs from 1, so the view is invalidated.
    view.setPercent(-0.5f);
    assertEquals(0f, view.getPercent(), 0f);
    assertTrue(shadowOf(view).wasInvalidated());
  }
}
