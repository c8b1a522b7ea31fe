package app.pager.core;

/**
 * A page as the transformers move it. Every move adds to the current shift, so segments
 * replayed one after another add up.
 */
public class PageView {
    public float x;
    public float y;

    /**
     * Adds rather than sets, so an absolute position needs a reset x first.
     */
    public void translateX(float dx) {
        x += dx;
    }

    public void translateY(float dy) {
        y += dy;
    }

    /**
     * Like translateX, this and setTranslationX add to x rather than replacing it.
     */
    public void setOffset(float dx) {
        translateX(dx);
    }

    public void setTranslationX(float dx) {
        translateX(dx);
    }

    public void setRotation(float dy) {
        translateY(dy);
    }

    public void setChildTranslationX(float dy) {
        translateY(dy);
    }
}
