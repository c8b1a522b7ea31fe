/*
 * Moves two pages horizontally, sets both overlays' alpha from a progress value, and offsets each
 * page's child content in opposite directions for a parallax effect. transformPage interpolates
 * progress over the span 0.135 to 0.612. transformSegments splits progress at 0.135, 0.339, 0.543
 * and 0.612 and builds each frame by recursing to the previous boundary before adding its own
 * segment, ending in an elastic settle with amplitude offset / 3. Progress is flipped for
 * RIGHT_TO_LEFT so one table serves both directions.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class ParallaxSlideTransformer extends PageTransformer {

    /**
     * Each direction branch sets both translations and both alphas to one value; child
     * translations are left as they were.
     */
    @Override
    public void transformPage(PageView page, PageOverlay overlay, 
        PageView nextPage, PageOverlay nextOverlay, 
        float offset, float pageMarginPx,  float offsetPx, Direction direction, Interpolator interpolator) {

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            float x = offset;
            // Maps 0.135 to 0 and 0.612 (0.135 + 0.477) to 1: offsetPx 0.3735 gives 0.5.
            float factor = (offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;
            
            delta = TransformMath.clamp(delta, x);

            page.setTranslationX(delta);
            overlay.setAlpha(delta);
            
            nextPage.setTranslationX(delta);
            nextOverlay.setAlpha(delta);
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            float x = offset;
            float factor = (1f - offsetPx - 0.135f) / 0.477f;
            float delta = interpolator.getOffset(factor) * x;

            delta = TransformMath.clamp(delta, x);

            // Counts back from the far end: offset 100, margin 10 and delta 40 give 70.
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
     * Returns progress unchanged; the other arguments are unused.
     */
    @Override
    public float adjustOffset(float offsetPx, float percentage, float screenWidth,
            float screenHeight) {
        
        return offsetPx;
    }

    /**
     * Draws any frame directly, since every segment past the first calls itself with its lower
     * boundary, nesting up to four deep. Values outside 0 to 1 leave the views unchanged; LEFT
     * does nothing.
     */
    @Override
    public void transformSegments(PageView page, PageOverlay overlay, 
            PageView nextPage, PageOverlay nextOverlay, 
            float offset, float pageMarginPx, float intensity, float percentage, float offsetPx, Direction direction) {

        // Progress is split into segments; each one first replays the state at its start, then adds its own motion.
        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Linear ramp to the full offset at 0.135; offsetPx 0.0675 gives offset / 2.
                // nextOverlay is untouched here.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*offset;
                
                page.setTranslationX(shift);
                overlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
                
                float factorScreen  = -offset/4f;
                // page's child moves to −offset / 4 and nextPage's child to offset / 4 by 0.135,
                // in opposite directions.
                page.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);

                factorScreen = offset/4f;
                nextPage.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.135f, direction);
                
                float easeDelta = offset * 1f / 4f;
                // Segment width 0.339 − 0.135, over which nextOverlay eases by offset / 4.
                float easeOffsetPx = 0.20399998f;
                
                Easing.applyEase(offsetPx, 0.135f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.339f < offsetPx && offsetPx <= 0.543f) {
                // offsetPx 0.4 replays 0.339, which replays 0.135, so the first segment and the
                // first ease are laid down before this ease begins.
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

                // Linear ramp on nextOverlay from 0 to offset / 2 across 0.543 to 0.612; offsetPx
                // 0.5775 gives offset / 4.
                float shift = (offsetPx - 0.543f)/(0.612f - 0.543f)*(offset*2/4f);
                nextOverlay.setAlpha(shift);
                
                float factorScreen = offset / 4f;
                // Child shifts with signs opposite to the first segment: page's child runs 0 to
                // offset / 4, nextPage's child 0 to −offset / 4.
                page.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);

                factorScreen = -offset / 4f;
                nextPage.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.612f, direction);
                
                // Progress in the last segment over its width 0.388, reaching 1 at offsetPx 1. The
                // elastic result goes to overlay, not nextOverlay.
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                float springOffset = TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/3f, 0.4f, 2f, 0f);
                overlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            // Reverses progress so 0.9 becomes 0.1 and uses the first segment. Translation and
            // overlay values change sign, and the overlays swap roles.
            offsetPx = 1f - offsetPx;
            
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Ramps to −offset, with nextOverlay taking the value instead of overlay.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*(-offset);
                
                page.setTranslationX(shift);
                nextOverlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
                
                float factorScreen  = -offset/4f;
                // Child shifts keep the same signs as in LEFT_TO_RIGHT.
                page.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);

                factorScreen = offset/4f;
                nextPage.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                // Passes 0.865 because the recursive call flips it to 0.135; 0.661, 0.45700002 and
                // 0.388 return to 0.339, 0.543 and 0.612 the same way.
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

                // overlay ramps to −offset / 2; the child shifts use the LEFT_TO_RIGHT signs.
                float shift = (offsetPx - 0.543f)/(0.612f - 0.543f)*(-offset*2/4f);
                overlay.setAlpha(shift);
                
                float factorScreen = offset / 4f;
                page.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);         

                factorScreen = -offset / 4f;
                nextPage.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.388f, direction);
                
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                // Negated settle on nextOverlay, mirroring the positive one on overlay in
                // LEFT_TO_RIGHT.
                float springOffset = - TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/3f, 0.4f, 2f, 0f);
                nextOverlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.LEFT)) {
            
        } else if (direction.equals(Direction.RIGHT)) {
            // RIGHT skips the segments and sets every view to the full offset.
            page.setTranslationX(offset);
            overlay.setAlpha(offset);
            
            nextPage.setTranslationX(offset);
            nextOverlay.setAlpha(offset);
        }
        

    }
    
}
