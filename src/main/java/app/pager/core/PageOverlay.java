package app.pager.core;

/**
 * The overlay of a page as the transformers move it: a horizontal and a vertical shift, each
 * move adding to the current value.
 */
public class PageOverlay {
    public float x;
    public float y;

    public void translateX(float dx) {
        // Adds rather than sets, so an absolute position needs a reset x first.
        x += dx;
    }

    public void translateY(float dy) {
        y += dy;
    }

    /**
     * Also adds to x rather than replacing it.
     */
    public void setOffset(float dx) {
        translateX(dx);
    }

    public void setAlpha(float dx) {
        translateX(dx);
    }
}
