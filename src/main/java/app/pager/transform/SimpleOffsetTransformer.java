/*
 * Sets both pages' translation and both overlays' alpha to one interpolated value, scaled from the
 * raw progress with no segments. transformSegments leaves the views unchanged and adjustOffset
 * returns 0.
 */
package app.pager.transform;

import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.interpolation.Interpolator;

public class SimpleOffsetTransformer extends PageTransformer {

    /**
     * Unlike the segmented transformers, the interpolator gets raw progress here, with no 0.135 to
     * 0.612 window.
     */
    @Override
    public void transformPage(PageView page,  PageOverlay overlay,
                                 PageView nextPage,  PageOverlay nextOverlay, 
                                 float offset, float pageMarginPx,  float offsetPx, Direction direction, Interpolator interpolator ) {

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            float delta = interpolator.getOffset(offsetPx) * offset;
            page.setTranslationX(delta);

            overlay.setAlpha(delta);

            nextPage.setTranslationX(delta);

            nextOverlay.setAlpha(delta);
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            // offset 100, margin 10 and an interpolated value of 0.4 for 1 − offsetPx give 100 +
            // 10 − 40 = 70.
            float delta = interpolator.getOffset(1f - offsetPx) * offset;

            delta = offset + pageMarginPx - delta;
            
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
     * Empty body: this transformer draws only through transformPage.
     */
    @Override
    public void transformSegments(PageView page,  PageOverlay overlay, 
                                     PageView nextPage,  PageOverlay nextOverlay, 
                                     float offset, float pageMarginPx,  float offsetPx, float percentage, float intensity,  Direction direction) {

    }

    @Override
    public float adjustOffset(float offsetPx, float percentage,
                              float screenWidth, float screenHeight) {
        
        // Returns 0 whatever progress, percentage or screen size is passed.
        return 0f;
    }
    
}
