/*
 * Translates two pages and their overlays for a page turn, either as one interpolated displacement
 * from position (transformPage) or as five consecutive segments over a segmentOffset from 0 to 1
 * (transformSegments). Each segment after the first recurses to the previous boundary, so the
 * earlier motion is reapplied before its own translations. RIGHT_TO_LEFT reuses the same
 * boundaries by mirroring the offset and negating horizontal distances. The last segment ends with
 * a bounce on one overlay.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class FlipTransformer extends PageTransformer {
  @Override
  public void transformPage(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, Direction direction, Interpolator interpolator) {
    if (direction.equals(Direction.LEFT_TO_RIGHT)) {
      float displacement1 = -0.135f;
      float displacement2 = 0.865f;
      // Dividing position - 0.135 by 0.865 feeds the interpolator 0 at position 0.135 and 1 at
      // position 1. Position 0.5 gives about 0.422.
      float offset = interpolator.getOffset((position + displacement1) / displacement2);

      // The interpolated fraction becomes pixels before it goes to clamp with width as the second
      // argument. For example, offset 0.5 on a 400-wide page gives 200.
      float displacement = TransformMath.clamp(offset * width, width);

      pageFrom.translateX(displacement);
      pageFromContent.translateX(displacement);
      pageTo.translateX(displacement);
      pageToContent.translateX(displacement);
    } else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
      float displacement1 = -0.135f;
      float displacement2 = 0.865f;
      // Using 1 - position runs the mapping backwards: position 0.865 feeds 0 and position 0 feeds
      // 1.
      float offset = interpolator.getOffset((1-position + displacement1) / displacement2);

      // The clamped value is subtracted from width + height, so the displacement shrinks as the
      // offset grows.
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

  @Override
  public void transformSegments(PageView pageFrom, PageOverlay pageFromContent, PageView pageTo, PageOverlay pageToContent, float width, float height, float position, float positionWithMargin, float segmentOffset, Direction direction) {
    if (direction.equals(Direction.LEFT_TO_RIGHT)) {
      // This branch never recurses, so every chain of nested calls ends here. A call with exactly
      // 0.135 applies the full slide.
      if(0 <= segmentOffset && segmentOffset <= 0.135f) {
        // slide the content by the full width
        float time = segmentOffset;
        float duration = 0.135f;

        Easing.translateLinear(time, 0, width, duration, pageFromContent);
      } else {
        if(0.135f < segmentOffset && segmentOffset <= 0.339f) {
          // move both pages by half the width and offset the shadows
          float time = segmentOffset - 0.135f;
          float duration = 0.339f - 0.135f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.135f, direction);

          float translation = ((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);

          // The vertical overlay shift reaches position * height * positionWithMargin at the
          // segment end, e.g. 0.5 * 800 * 0.1 = 40 when time equals duration.
          float shadowTranslation = position * height * positionWithMargin * time / duration;
          pageFromContent.translateY(shadowTranslation);
          pageToContent.translateY(shadowTranslation);
        } else if (0.339f < segmentOffset && segmentOffset <= 0.543f) {
          // keep moving the pages, bring the shadows back and slide the incoming content
          float time = segmentOffset - 0.339f;
          float duration = 0.204f;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.339f, direction);

          float translation = ((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);

          // This uses the same product as the previous segment but negated, so the overlays are
          // shifted the other way by the end of this segment.
          float shadowTranslation = -position * height * positionWithMargin * time / duration;
          pageFromContent.translateY(shadowTranslation);
          pageToContent.translateY(shadowTranslation);

          pageToContent.translateX(translation);
        } else if (0.543f < segmentOffset && segmentOffset <= 0.612f) {
          // slide the incoming content by another half width
          float duration = 0.612f - 0.543f;
          float distance = width/2;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.543f, direction);

          // Unlike the first segment, this passes the raw segmentOffset and the start 0.543 rather
          // than an elapsed time and 0, over the 0.069 span.
          Easing.translateLinear(segmentOffset, 0.543f, distance, duration, pageToContent);
        } else if (0.612f < segmentOffset && segmentOffset <= 1) {
          // let the content settle with a bounce
          float time = segmentOffset - 0.612f;
          float duration = 0.388f;


          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.612f, direction);

          // Every bounce parameter except currentTime is fixed. currentTime goes from 0 at offset
          // 0.612 to 1 at offset 1, and offset 0.806 gives 0.5.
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
        // slide the content by the full width
        float time = segmentOffset;
        float duration = 0.135f;

        // The incoming overlay slides here, by -width, where the LTR branch slides the outgoing
        // one by +width.
        Easing.translateLinear(time, 0, -width, duration, pageToContent);
      } else {
        if(0.135f < segmentOffset && segmentOffset <= 0.339f) {
          // move both pages by half the width and offset the shadows
          float time = segmentOffset - 0.135f;
          float duration = 0.339f - 0.135f;

          // The unmirrored boundary is passed because the recursive call mirrors again: 0.865
          // becomes 0.135, and likewise 0.661, 0.457 and 0.388 become 0.339, 0.543 and 0.612.
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.865f, direction);

          float translation = -((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);


          float shadowTranslation = position * height * positionWithMargin * time / duration;
          pageFromContent.translateY(shadowTranslation);
          pageToContent.translateY(shadowTranslation);
        } else if (0.339f < segmentOffset && segmentOffset <= 0.543f) {
          // keep moving the pages, bring the shadows back and slide the incoming content
          float time = segmentOffset - 0.339f;
          float duration = 0.204f;

          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 0.661f, direction);

          float translation = -((width / 2) * time / duration);
          pageFrom.translateX(translation);
          pageTo.translateX(translation);

          float shadowTranslation = -position * height * positionWithMargin * time / duration;
          pageFromContent.translateY(shadowTranslation);
          pageToContent.translateY(shadowTranslation);

          pageFromContent.translateX(translation);
        } else if (0.543f < segmentOffset && segmentOffset <= 0.612f) {
          // slide the incoming content by another half width
          float duration = 0.612f - 0.543f;
          float distance = -width/2;

          // start from where the earlier segments end
          transformSegments(pageFrom, pageFromContent, pageTo, pageToContent, width, height, position, positionWithMargin, 1 - 0.543f, direction);

          // segmentOffset is already mirrored here, so it spans 0.543 to 0.612 as in LTR while the
          // distance is negative.
          Easing.translateLinear(segmentOffset, 0.543f, distance, duration, pageFromContent);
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
          // The bounce is negated and lands on the outgoing overlay, the mirror of the LTR settle
          // on the incoming one.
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
