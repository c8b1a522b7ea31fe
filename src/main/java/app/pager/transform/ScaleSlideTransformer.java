/*
 * Moves two pages horizontally and sets both overlays' alpha from a progress value. transformPage
 * interpolates progress over the span 0.135 to 0.612. transformSegments splits progress at 0.135,
 * 0.339, 0.543 and 0.612 and rebuilds each frame by recursing to the previous boundary before
 * adding its own ease. The frame ends in an elastic settle with amplitude offset / 2 on
 * nextOverlay. RIGHT_TO_LEFT flips progress to reuse the table with negated values and swapped
 * overlays.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class ScaleSlideTransformer extends PageTransformer {

    /**
     * Every direction branch writes one value to both translations and both alphas; an unmatched
     * direction changes nothing.
     */
    @Override
    public void transformPage(PageView page, PageOverlay overlay, 
        PageView nextPage, PageOverlay nextOverlay, 
        float offset, float pageMarginPx,  float offsetPx, Direction direction, Interpolator interpolator) {

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            float x = offset;
            // Maps 0.135 to 0 and 0.612 (0.135 + 0.477) to 1, so offsetPx 0.3735 gives factor 0.5.
            float factor = (offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;
            
            delta = TransformMath.clamp(delta, x);

            page.setTranslationX(delta);
            overlay.setAlpha(delta);
            
            nextPage.setTranslationX(delta);
            nextOverlay.setAlpha(delta);
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            float x = offset;
            // Reversed progress: offsetPx 0.6265 also gives 0.5.
            float factor = (1f - offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;

            delta = TransformMath.clamp(delta, x);

            // Counts back from the far end: offset 100, margin 10, delta 40 give 70.
            delta = x + pageMarginPx - delta;

            page.setTranslationX(delta);
            overlay.setAlpha(delta);
            
            nextPage.setTranslationX(delta);
            nextOverlay.setAlpha(delta);
        } else if (direction.equals(Direction.LEFT)) {
            page.setTranslationX(0);
            overlay.setAlpha(0f);
            
            nextPage.setTranslationX(0);
            nextOverlay.setAlpha(0f);
        } else if (direction.equals(Direction.RIGHT)) {
            page.setTranslationX(offset);
            overlay.setAlpha(offset);
            
            nextPage.setTranslationX(offset);
            nextOverlay.setAlpha(offset);
        }
    }

    /**
     * Returns progress unchanged; percentage and screen size are unused.
     */
    @Override
    public float adjustOffset(float offsetPx, float percentage, float screenWidth,
            float screenHeight) {
        
        return offsetPx;
    }

    /**
     * Each segment past the first calls itself with its lower boundary, nesting up to four deep,
     * so a frame needs no earlier state. Progress outside 0 to 1 leaves the views unchanged; LEFT
     * does nothing.
     */
    @Override
    public void transformSegments(PageView page, PageOverlay overlay, 
            PageView nextPage, PageOverlay nextOverlay, 
            float offset, float pageMarginPx, float intensity, float percentage, float offsetPx, Direction direction) {

        // Progress is split into segments; each one first replays the state at its start, then adds its own motion.
        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Linear ramp to the full offset at 0.135: offsetPx 0.0675 gives offset / 2.
                // nextOverlay is not written.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*offset;
                
                page.setTranslationX(shift);
                overlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.135f, direction);
                
                float easeDelta = offset * 1f / 4f;
                // Segment width 0.339 − 0.135, over which nextOverlay eases by offset / 4.
                float easeOffsetPx = 0.20399998f;
                
                Easing.applyEase(offsetPx, 0.135f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.339f < offsetPx && offsetPx <= 0.543f) {
                // offsetPx 0.4 replays 0.339, which replays 0.135, so the ramp and the earlier
                // ease come first.
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.339f, direction);
                
                float easeDelta = offset * 1f / 4f;
                float easeOffsetPx = 0.204f;
                Easing.applyEase(offsetPx, 0.339f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.543f < offsetPx && offsetPx <= 0.612f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.543f, direction);

                // Only 0.069 wide (0.612 − 0.543), yet it eases offset / 2, twice each earlier
                // step.
                float easeDelta = offset * 2f / 4f;
                float easeOffsetPx = 0.069000006f;
                Easing.applyEase(offsetPx, 0.543f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.612f, direction);
                
                // Progress in the last segment over its width 0.388, reaching 1 at offsetPx 1. The
                // elastic result goes to nextOverlay.
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                float springOffset = TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/2f, 0.4f, 2f, 0f);
                nextOverlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            // Flips progress so 0.9 becomes 0.1 and uses the first segment; values are negated and
            // the overlays swap roles.
            offsetPx = 1f - offsetPx;
            
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                float shift = (offsetPx - 0f)/(0.135f - 0f)*(-offset);
                
                page.setTranslationX(shift);
                nextOverlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                // 0.865 flips back to 0.135 in the call; 0.661, 0.45700002 and 0.388 return to
                // 0.339, 0.543 and 0.612 the same way.
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.865f, direction);
                
                float easeDelta = -offset * 1f / 4f;
                float easeOffsetPx = 0.20399998f;
                Easing.applyEase(offsetPx, 0.135f, easeDelta, easeOffsetPx, overlay);
            } else if (0.339f < offsetPx && offsetPx <= 0.543f) {
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.661f, direction);
                
                float easeDelta = -offset * 1f / 4f;
                float easeOffsetPx = 0.204f;
                Easing.applyEase(offsetPx, 0.339f, easeDelta, easeOffsetPx, overlay);
            } else if (0.543f < offsetPx && offsetPx <= 0.612f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.45700002f, direction);

                float easeDelta = -offset * 2f / 4f;
                float easeOffsetPx = 0.069000006f;
                Easing.applyEase(offsetPx, 0.543f, easeDelta, easeOffsetPx, overlay);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.388f, direction);
                
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                // Negated settle on overlay, mirroring the positive one on nextOverlay in
                // LEFT_TO_RIGHT.
                float springOffset = - TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/2f, 0.4f, 2f, 0f);
                overlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.LEFT)) {
            
        } else if (direction.equals(Direction.RIGHT)) {
            page.setTranslationX(offset);
            overlay.setAlpha(offset);
            
            nextPage.setTranslationX(offset);
            nextOverlay.setAlpha(offset);
        }
        

    }
    
}
