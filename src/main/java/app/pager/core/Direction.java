package app.pager.core;

/**
 * The state of a two-position toggle and of its page motion: at the left end, moving to the
 * right, at the right end, moving to the left.
 */
public enum Direction {
    LEFT,
    /**
     * In ShadowSlideTransformer only the two moving states interpolate; the end states pin the
     * views.
     */
    LEFT_TO_RIGHT,
    RIGHT,
    RIGHT_TO_LEFT,
}
