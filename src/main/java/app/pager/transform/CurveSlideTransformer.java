/*
 * Moves two pages horizontally and sets both overlays' alpha from a progress value between 0 and
 * 1. transformPage runs progress through an Interpolator over the span 0.135 to 0.612.
 * transformSegments splits progress at 0.135, 0.339, 0.543 and 0.612 and builds each frame by
 * recursing to the previous boundary before adding its own segment. The last segment is an elastic
 * settle on one overlay. RIGHT_TO_LEFT reuses the same table by flipping progress.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class CurveSlideTransformer extends PageTransformer {

    /**
     * In each direction branch all four targets get one shared value, so a page's translation
     * equals its overlay's alpha after the call; any other direction leaves the views unchanged.
     */
    @Override
    public void transformPage(PageView page, PageOverlay overlay, 
        PageView nextPage, PageOverlay nextOverlay, 
        float offset, float pageMarginPx,  float offsetPx, Direction direction, Interpolator interpolator) {

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            float x = offset;
            // Rescales progress so 0.135 maps to 0 and 0.612 (0.135 + 0.477) maps to 1: offsetPx
            // 0.3735 gives factor 0.5. Outside that span the factor falls below 0 or rises above
            // 1.
            float factor = (offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;
            
            delta = TransformMath.clamp(delta, x);

            page.setTranslationX(delta);
            overlay.setAlpha(delta);
            
            nextPage.setTranslationX(delta);
            nextOverlay.setAlpha(delta);
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            float x = offset;
            // Same rescaling on reversed progress, so offsetPx 0.6265 also gives factor 0.5.
            float factor = (1f - offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;

            delta = TransformMath.clamp(delta, x);

            // Measures back from the far end: offset 100, margin 10 and delta 40 give 100 + 10 −
            // 40 = 70.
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
     * Returns progress unchanged; percentage and screen size are ignored.
     */
    @Override
    public float adjustOffset(float offsetPx, float percentage, float screenWidth,
            float screenHeight) {
        
        return offsetPx;
    }

    /**
     * Needs no earlier frame, because every segment past the first rebuilds its start state by
     * calling itself with its lower boundary, nesting at most four calls deep. Progress outside 0
     * to 1 matches no segment and leaves the views as they were; LEFT does nothing.
     */
    @Override
    public void transformSegments(PageView page, PageOverlay overlay, 
            PageView nextPage, PageOverlay nextOverlay, 
            float offset, float pageMarginPx, float intensity, float percentage, float offsetPx, Direction direction) {

        // Progress is split into segments; each one first replays the state at its start, then adds its own motion.
        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Linear ramp from 0 to the full offset at 0.135: offsetPx 0.0675 gives offset /
                // 2. nextOverlay is not written in this segment.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*offset;
                
                page.setTranslationX(shift);
                overlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.135f, direction);
                
                float easeDelta = offset * 1f / 4f;
                // 0.20399998 is the segment width 0.339 − 0.135; nextOverlay eases by offset / 4
                // across it.
                float easeOffsetPx = 0.20399998f;
                
                Easing.applyEase(offsetPx, 0.135f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.339f < offsetPx && offsetPx <= 0.543f) {
                // For offsetPx 0.4 this calls with 0.339, which calls with 0.135, so the ramp and
                // the second ease are both replayed before this ease starts at 0.339.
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

                // A segment only 0.069 wide (0.612 − 0.543), yet it eases offset / 2, twice the
                // amount of each earlier ease.
                float easeDelta = offset * 2f / 4f;
                float easeOffsetPx = 0.069000006f;
                Easing.applyEase(offsetPx, 0.543f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.612f, direction);
                
                // Progress within the last segment, divided by its width 0.388, reaches 1 at
                // offsetPx 1. The elastic result, with amplitude offset / 3, goes to overlay, not
                // nextOverlay.
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                float springOffset = TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/3f, 0.4f, 2f, 0f);
                overlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            // Reverses progress so the same table serves this direction: 0.9 becomes 0.1 and lands
            // in the first segment. Signs are negated, and the overlays swap roles compared with
            // LEFT_TO_RIGHT.
            offsetPx = 1f - offsetPx;
            
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                float shift = (offsetPx - 0f)/(0.135f - 0f)*(-offset);
                
                page.setTranslationX(shift);
                nextOverlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                // Passes 0.865 because the call flips it again on entry, giving 0.135. Likewise
                // 0.661, 0.45700002 and 0.388 map back to 0.339, 0.543 and 0.612.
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
                // Negated settle written to nextOverlay, mirroring the positive value
                // LEFT_TO_RIGHT writes to overlay.
                float springOffset = - TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/3f, 0.4f, 2f, 0f);
                nextOverlay.setAlpha(springOffset);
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
