/*
 * Implements every transformer hook as doing nothing. No view is ever translated, and adjustOffset
 * reports 0 regardless of size or position.
 */
package app.pager.transform;

import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.interpolation.Interpolator;

public class NoOpTransformer extends PageTransformer {
  @Override
  public float adjustOffset(float width, float height, float position, float positionWithMargin) {
    // Returns 0 where the other transformers return width.
    return 0;
  }
  @Override
  public void transformPage(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, Direction direction, Interpolator interpolator) {

  }

  @Override
  public void transformSegments(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, float positionWithMargin, float segmentOffset, Direction direction) {

  }
}
