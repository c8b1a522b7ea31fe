package app.pager.core.interpolation;

/**
 * Maps the normalised drag (0..1) to the share of the page width the pages have moved.
 */
public interface Interpolator {
    /**
     * The input can fall outside 0..1, e.g. -0.283 at position 0; ShadowSlideTransformer clamps
     * the result after scaling.
     */
    float getOffset(float input);
}
