/*
 * Translates two pages and their overlays for a transition in which the pages shift vertically in
 * opposite directions while sliding across. This happens either as one interpolated displacement
 * (transformPage) or as five consecutive segments over a segmentOffset from 0 to 1
 * (transformSegments). The vertical shifts are applied in the first segment and set again with
 * opposite signs in the fourth. Each later segment recurses to the previous boundary so earlier
 * motion is reapplied first, and RIGHT_TO_LEFT mirrors the offset and negates horizontal
 * distances. The last segment bounces one overlay.
 */
package app.pager.transform;

import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class SpinTransformer extends PageTransformer {
  /**
   * LEFT and RIGHT rest all four views at 0 and at width; other direction values change nothing.
   */
  @Override
  public void transformPage(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, Direction direction, Interpolator interpolator) {
    if (direction.equals(Direction.LEFT_TO_RIGHT)) {
      float displacement1 = -0.135f;
      float displacement2 = 0.865f;
      // Dividing position - 0.135 by 0.865 feeds the interpolator 0 at position 0.135 and 1 at
      // position 1. Position 0.7 gives about 0.653.
      float offset = interpolator.getOffset((position + displacement1) / displacement2);

      // The fraction becomes pixels before clamp, with width as the second argument. For example,
      // 0.653 on width 400 gives about 261.
      float displacement = TransformMath.clamp(offset * width, width);

      pageFrom.translateX(displacement);
      pageFromContent.translateX(displacement);
      pageTo.translateX(displacement);
      pageToContent.translateX(displacement);
    } else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
      float displacement1 = -0.135f;
      float displacement2 = 0.865f;
      // 1 - position reverses the mapping: position 0.865 feeds 0 and position 0 feeds 1.
      float offset = interpolator.getOffset((1-position + displacement1) / displacement2);

      // Subtracting from width + height makes the displacement shrink as the offset grows.
      float displacement = width + height - TransformMath.clamp(offset * width, width);

      pageFrom.translateX(displacement);
      pageFromContent.translateX(displacement);
      pageTo.translateX(displacement);
      pageToContent.translateX(displacement);
    } else if (direction.equals(Direction.LEFT)) {
      pageFrom.translateX(0);
      pageFromContent.translateX(0);
      pageTo.translateX(0);
      pageToContent.translateX(0);
    } else if(direction.equals(Direction.RIGHT)) {
      pageFrom.translateX(width);
      pageFromContent.translateX(width);
      pageTo.translateX(width);
      pageToContent.translateX(width);
    }
  }

  /**
   * Segments last 0.135, 0.204, 0.204, 0.069 and 0.388, adding up to 1. An offset outside 0..1
   * matches no branch and moves nothing.
   */
  @Override
  public void transformSegments(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, float positionWithMargin, float segmentOffset, Direction direction) {
    if (direction.equals(Direction.LEFT_TO_RIGHT)) {
      // This is the only non-recursive branch, where every nested chain ends. This segment
      // computes its linear ramps directly instead of through Easing.
      if(0 <= segmentOffset && segmentOffset <= 0.135f) {
        // slide the content by the full width and shift the pages in opposite directions
        float time = segmentOffset;
        float duration = 0.135f;

        // At the segment end time / duration is 1: on width 400 the outgoing overlay is at 400 and
        // the pages at -100 and +100 vertically.
        float distance = width * time / duration;
        pageFromContent.translateX(distance);
        pageFrom.translateY(-(width/4) * time / duration);
        pageTo.translateY((width/4) * time / duration);
      } else {
        if(0.135f < segmentOffset && segmentOffset <= 0.339f) {
          // move both pages by half the width
          float time = segmentOffset - 0.135f;
          float duration = 0.339f - 0.135f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.135f, direction);

          // This is half the width scaled by the elapsed fraction: 200 on width 400 at the segment
          // end.
          float translation = ((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);
        } else if (0.339f < segmentOffset && segmentOffset <= 0.543f) {
          // keep moving the pages and slide the incoming content
          float time = segmentOffset - 0.339f;
          float duration = 0.204f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.339f, direction);

          float translation = ((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);

          // Only the incoming overlay also takes the horizontal page translation in this segment.
          pageToContent.translateX(translation);
        } else if (0.543f < segmentOffset && segmentOffset <= 0.612f) {
          // slide the incoming content by another half width and shift the pages back
          float time = segmentOffset - 0.543f;
          float duration = 0.612f - 0.543f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.543f, direction);

          float distance = width/2;
          float easedTranslation = distance * time / duration;
          pageToContent.translateX(easedTranslation);
          // The vertical shifts use the first segment's magnitude with opposite signs.
          pageFrom.translateY((width/4) * time / duration);
          pageTo.translateY(-(width/4) * time / duration);
        } else if (0.612f < segmentOffset && segmentOffset <= 1) {
          // let the content settle with a bounce
          float time = segmentOffset - 0.612f;
          float duration = 0.388f;


          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.612f, direction);
          // All bounce parameters except currentTime are fixed. currentTime runs from 0 at offset
          // 0.612 to 1 at offset 1, with 0.5 at 0.806.
          float angle = (float) Math.PI / 2f;
          float currentDistance = width/2;
          float motionDuration = 0.4f;
          float bounceRatio = 2f;
          // apply easing
          float currentTime = (time / duration);
          float easedTranslation = TransformMath.bounce(currentTime, 5.497787f,  currentDistance, motionDuration, bounceRatio, angle);

          pageToContent.translateX(easedTranslation);
        }
      }
    } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
      // the same segments, mirrored
      segmentOffset = 1 - segmentOffset;

      if(0 <= segmentOffset && segmentOffset <= 0.135f) {
        // slide the content by the full width and shift the pages in opposite directions
        float time = segmentOffset;
        float duration = 0.135f;

        // The incoming overlay slides by -width here; the vertical shifts keep the LTR signs.
        float distance = -width * time / duration;
        pageToContent.translateX(distance);
        pageFrom.translateY((-width/4) * time / duration);
        pageTo.translateY((width/4) * time / duration);
      } else {
        if(0.135f < segmentOffset && segmentOffset <= 0.339f) {
          // move both pages by half the width
          float time = segmentOffset - 0.135f;
          float duration = 0.339f - 0.135f;

          // The unmirrored boundary is passed because the recursive call mirrors again: 0.865,
          // 0.661, 0.457 and 0.388 become 0.135, 0.339, 0.543 and 0.612.
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.865f, direction);

          float translation = -((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);
        } else if (0.339f < segmentOffset && segmentOffset <= 0.543f) {
          // keep moving the pages and slide the incoming content
          float time = segmentOffset - 0.339f;
          float duration = 0.204f;

          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.661f, direction);

          float translation = -((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);

          // The outgoing overlay follows the pages here, swapping the overlay roles of the LTR
          // branch.
          pageFromContent.translateX(translation);
        } else if (0.543f < segmentOffset && segmentOffset <= 0.612f) {
          // slide the incoming content by another half width and shift the pages back
          float time = segmentOffset - 0.543f;
          float duration = 0.612f - 0.543f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 1 - 0.543f, direction);

          float distance = -width/2;
          // time is measured on the mirrored offset, so it runs 0 to 0.069 as in LTR while the
          // distance is negative.
          float easedTranslation = distance * time / duration;
          pageFromContent.translateX(easedTranslation);
          pageFrom.translateY((width/4) * time / duration);
          pageTo.translateY((-width/4) * time / duration);
        } else if (0.612f < segmentOffset && segmentOffset <= 1) {
          // let the content settle with a bounce
          float time = segmentOffset - 0.612f;
          float duration = 0.388f;


          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.388f, direction);

          float angle = (float) Math.PI / 2f;
          float currentDistance = width/2;
          float motionDuration = 0.4f;
          float bounceRatio = 2f;
          // apply easing
          float currentTime = (time / duration);
          // The bounce is negated and applied to the outgoing overlay, the mirror of the LTR
          // settle on the incoming one.
          float easedTranslation = -TransformMath.bounce(currentTime, 5.497787f,  currentDistance, motionDuration, bounceRatio, angle);

          pageFromContent.translateX(easedTranslation);
        }
      }
    } else if (direction.equals(Direction.LEFT)) {
    } else if (direction.equals(Direction.RIGHT)) {
      pageFrom.translateX(width);
      pageFromContent.translateX(width);
      pageTo.translateX(width);
      pageToContent.translateX(width);
    }
  }

  @Override
  public float adjustOffset(float width, float height, float position, float positionWithMargin) {
    return width;
  }
}
