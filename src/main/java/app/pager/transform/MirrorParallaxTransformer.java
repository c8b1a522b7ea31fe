/*
 * Moves two pages horizontally, sets both overlays' alpha from a progress value, and also shifts
 * each page's child content to create a parallax. transformPage interpolates progress over the
 * span 0.135 to 0.612. transformSegments breaks progress into segments and builds each frame by
 * recursing to the previous boundary before adding its own segment. In the first and third
 * segments the page children move opposite to each other. Progress is flipped for RIGHT_TO_LEFT so
 * one segment table serves both directions.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class MirrorParallaxTransformer extends PageTransformer {

    /**
     * Each direction branch writes one shared value to both translations and both alphas; child
     * translations are not touched here.
     */
    @Override
    public void transformPage(PageView page, PageOverlay overlay, 
        PageView nextPage, PageOverlay nextOverlay, 
        float offset, float pageMarginPx,  float offsetPx, Direction direction, Interpolator interpolator) {

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            float x = offset;
            // Maps 0.135 to 0 and 0.612 (0.135 + 0.477) to 1, so offsetPx 0.3735 gives 0.5.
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

            // Measures from the far end: offset 100, margin 10, delta 40 give 70.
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
     * Returns progress unchanged, ignoring percentage and screen size.
     */
    @Override
    public float adjustOffset(float offsetPx, float percentage, float screenWidth,
            float screenHeight) {
        
        return offsetPx;
    }

    /**
     * Each call is self-contained: a segment past the first calls itself with its lower boundary,
     * nesting up to four deep, so any frame can be drawn directly. Progress outside 0 to 1 changes
     * nothing, and LEFT does nothing.
     */
    @Override
    public void transformSegments(PageView page, PageOverlay overlay, 
            PageView nextPage, PageOverlay nextOverlay, 
            float offset, float pageMarginPx, float intensity, float percentage, float offsetPx, Direction direction) {

        // Progress is split into segments; each one first replays the state at its start, then adds its own motion.
        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Linear ramp reaching the full offset at 0.135: offsetPx 0.0675 gives offset / 2.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*offset;
                
                page.setTranslationX(shift);
                overlay.setAlpha(shift);
                
                nextPage.setTranslationX(shift);
                
                float factorScreen  = -offset/4f;
                // Counter-motion: page's child drifts left to −offset / 4 while nextPage's child
                // drifts right to offset / 4, both reaching that at 0.135.
                page.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);

                factorScreen = offset/4f;
                nextPage.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                transformSegments(page, overlay, 
                                    nextPage, nextOverlay, 
                                    offset, pageMarginPx, intensity, percentage, 0.135f, direction);
                
                float easeDelta = offset * 1f / 4f;
                // Width of this segment, 0.339 − 0.135; nextOverlay eases by offset / 4 over it.
                float easeOffsetPx = 0.20399998f;
                
                Easing.applyEase(offsetPx, 0.135f, easeDelta, easeOffsetPx, nextOverlay);
            } else if (0.339f < offsetPx && offsetPx <= 0.543f) {
                // offsetPx 0.4 replays 0.339, which replays 0.135, so the ramp, the child shifts
                // and the earlier ease are all applied first.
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

                // Linear here instead of eased: nextOverlay goes from 0 to offset / 2 across 0.543
                // to 0.612, so offsetPx 0.5775 gives offset / 4.
                float shift = (offsetPx - 0.543f)/(0.612f - 0.543f)*(offset*2/4f);
                nextOverlay.setAlpha(shift);
                
                float factorScreen = offset / 4f;
                // The child shifts reverse sign from the first segment: page's child runs from 0
                // to offset / 4 and nextPage's child from 0 to −offset / 4.
                page.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);

                factorScreen = -offset / 4f;
                nextPage.setChildTranslationX((offsetPx - 0.543f)/(0.612f - 0.543f)*factorScreen);
            } else if (0.612f < offsetPx && offsetPx <= 1f) {
                transformSegments(page, overlay, 
                        nextPage, nextOverlay, 
                        offset, pageMarginPx, intensity, percentage, 0.612f, direction);
                
                // Progress in the last segment over its width 0.388, reaching 1 at offsetPx 1. The
                // elastic amplitude is offset / 2 and the result goes to nextOverlay.
                float easeDelta = offsetPx - 0.612f;
                float easeOffsetPx = 0.388f;
                float springOffset = TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/2f, 0.4f, 2f, 0f);
                nextOverlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            // Reverses progress so the same table applies: offsetPx 0.9 becomes 0.1. Translations
            // and overlay values are negated, and the overlays swap roles.
            offsetPx = 1f - offsetPx;
            
            if (0.0f <= offsetPx && offsetPx <= 0.135f) {
                // Ramps to −offset, written to nextOverlay instead of overlay.
                float shift = (offsetPx - 0f)/(0.135f - 0f)*(-offset);
                
                page.setTranslationX(shift);
                nextOverlay.setAlpha(shift);

                nextPage.setTranslationX(shift);
                
                float factorScreen  = -offset/4f;
                // The child shifts keep their LEFT_TO_RIGHT signs; only the page translation is
                // negated.
                page.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);

                factorScreen = offset/4f;
                nextPage.setChildTranslationX((offsetPx - 0f)/(0.135f - 0f)*factorScreen);
            } else if (0.135f < offsetPx && offsetPx <= 0.339f) {
                // 0.865 is passed because the call flips it back to 0.135 on entry; 0.661,
                // 0.45700002 and 0.388 likewise return to 0.339, 0.543 and 0.612.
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

                // Ramps overlay from 0 to −offset / 2, while the child shifts below use the same
                // signs as LEFT_TO_RIGHT.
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
                // Negated elastic settle on overlay, mirroring the positive one on nextOverlay in
                // LEFT_TO_RIGHT.
                float springOffset = - TransformMath.elastic(easeDelta/easeOffsetPx, 5.497787f, offset/2f, 0.4f, 2f, 0f);
                overlay.setAlpha(springOffset);
            }
        } else if (direction.equals(Direction.LEFT)) {
            
        } else if (direction.equals(Direction.RIGHT)) {
            // RIGHT has no segments: every view takes the full offset.
            page.setTranslationX(offset);
            overlay.setAlpha(offset);
            
            nextPage.setTranslationX(offset);
            nextOverlay.setAlpha(offset);
        }
        

    }
    
}
