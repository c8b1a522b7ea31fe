package app.pager.transform;

import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.interpolation.Interpolator;

/**
 * Base of the page transformers: moves two pages and their overlays for a drag value in a
 * direction. Every move adds to the views' current position, so a segment can replay the
 * earlier segments at their end values and then add its own motion.
 */
public abstract class PageTransformer {

    /** Slides all four views by the interpolated drag. */
    public abstract void transformPage(PageView page, PageOverlay overlay, PageView nextPage, PageOverlay nextOverlay,
            float width, float overdrag, float dragDistance, Direction direction, Interpolator interpolator);

    /** Adds the segmented motion for segment offset {@code d2}. */
    public abstract void transformSegments(PageView page, PageOverlay overlay, PageView nextPage, PageOverlay nextOverlay,
            float width, float overdrag, float dragDistance, float d1, float d2, Direction direction);

    /** Offset within the current segment. */
    public abstract float adjustOffset(float offsetWithinSegment, float totalOffset, float d1, float d2);
}
