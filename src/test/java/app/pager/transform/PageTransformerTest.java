/*
 * Calls each transformer's two entry points with a width of 100 and an overdrag of 10, then reads
 * back the x and y of the current page, its overlay, the next page and the next overlay. After
 * each read, positions zeroes every view, so no call sees values left by the one before. For each
 * transformer, the four directions are checked on both entry points: slide through transformPage
 * with a linear interpolator, and segments through transformSegments.
 */
package app.pager.transform;

import static org.junit.Assert.assertArrayEquals;

import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;

import org.junit.Test;

/**
 * One transformer of each naming group, width 100, overdrag 10, linear interpolation. Positions
 * are {page x, y, overlay x, y, next page x, y, next overlay x, y}. The segments are read at
 * progress 0.8 (mirrored: 0.2), so every earlier segment is replayed and the elastic tail adds
 * its -9.378 (bounce from width/2: +9.944).
 */
public class PageTransformerTest {

  private final PageView page = new PageView();
  private final PageOverlay overlay = new PageOverlay();
  private final PageView nextPage = new PageView();
  private final PageOverlay nextOverlay = new PageOverlay();

  private float[] slide(PageTransformer transformer, float progress, Direction direction) {
    // The last argument, t -> t, is the interpolator. An identity function keeps progress linear,
    // so expected positions can be worked out by hand.
    transformer.transformPage(page, overlay, nextPage, nextOverlay, 100, 10, progress, direction, t -> t);
    // Example: LEFT_TO_RIGHT at 0.8 ends all four views at x 100, and RIGHT_TO_LEFT at 0.2 ends
    // them at 10, the overdrag.
    return positions();
  }

  private float[] segments(PageTransformer transformer, float progress, Direction direction) {
    transformer.transformSegments(page, overlay, nextPage, nextOverlay, 100, 10, 0.5f, 0.5f, progress, direction);
    return positions();
  }

  private float[] positions() {
    float[] positions = {page.x, page.y, overlay.x, overlay.y, nextPage.x, nextPage.y, nextOverlay.x, nextOverlay.y};
    // The zeroing makes every reading start from views at rest.
    page.x = page.y = overlay.x = overlay.y = nextPage.x = nextPage.y = nextOverlay.x = nextOverlay.y = 0;
    return positions;
  }

  private static float[] all(float x) {
    // Every view at the same x, with y always 0.
    return new float[] {x, 0, x, 0, x, 0, x, 0};
  }

  @Test
  public void arcDepthRotatesThePagesAndBackAndSettlesBothOverlays() {
    PageTransformer t = new ArcDepthTransformer();
    assertArrayEquals(all(100), slide(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(all(10), slide(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), slide(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), slide(t, 0.8f, Direction.RIGHT), 1e-3f);

    // Elastic tail: 100 - 9.378 = 90.622 on both overlays. The mirrored run at 0.2 gives the same
    // figures with negative signs.
    assertArrayEquals(new float[] {100, 0, 90.622f, 0, 100, 0, 90.622f, 0},
        segments(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(new float[] {-100, 0, -90.622f, 0, -100, 0, -90.622f, 0},
        segments(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), segments(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), segments(t, 0.8f, Direction.RIGHT), 1e-3f);
  }

  @Test
  public void parallaxSlideShiftsTheChildrenAndBackAndSettlesOneOverlay() {
    PageTransformer t = new ParallaxSlideTransformer();
    assertArrayEquals(all(100), slide(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(all(10), slide(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), slide(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), slide(t, 0.8f, Direction.RIGHT), 1e-3f);

    // Here only the current overlay takes the tail in LEFT_TO_RIGHT, while only the next overlay
    // takes it in RIGHT_TO_LEFT.
    assertArrayEquals(new float[] {100, 0, 90.622f, 0, 100, 0, 100, 0},
        segments(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(new float[] {-100, 0, -100, 0, -100, 0, -90.622f, 0},
        segments(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), segments(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), segments(t, 0.8f, Direction.RIGHT), 1e-3f);
  }

  @Test
  public void flipRaisesTheShadowsAndBackAndBouncesTheIncomingContent() {
    PageTransformer t = new FlipTransformer();
    // the slide spans 0.865 from 0.135: 0.8 gives 76.879; mirrored, 100 + 10 - 76.879
    assertArrayEquals(all(76.879f), slide(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(all(33.121f), slide(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), slide(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), slide(t, 0.8f, Direction.RIGHT), 1e-3f);

    // The bounce adds 9.944 to the next overlay, giving 100 + 9.944 = 109.944. Mirrored, the
    // current overlay ends at -109.944.
    assertArrayEquals(new float[] {100, 0, 100, 0, 100, 0, 109.944f, 0},
        segments(t, 0.8f, Direction.LEFT_TO_RIGHT), 1e-3f);
    assertArrayEquals(new float[] {-100, 0, -109.944f, 0, -100, 0, -100, 0},
        segments(t, 0.2f, Direction.RIGHT_TO_LEFT), 1e-3f);
    assertArrayEquals(all(0), segments(t, 0.8f, Direction.LEFT), 1e-3f);
    assertArrayEquals(all(100), segments(t, 0.8f, Direction.RIGHT), 1e-3f);
  }
}
