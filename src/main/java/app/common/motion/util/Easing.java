package app.common.motion.util;

import app.pager.core.PageOverlay;

/**
 * Linear easing of a page overlay within one segment: at {@code time} the overlay has moved
 * {@code distance * (time - start) / span} further.
 */
public class Easing {

    public static void ease(float time, float start, float distance, float span, PageOverlay overlay) {
        // Adds to the overlay's x rather than setting it; span must not be 0. Example: distance
        // 100, start 0.5, span 0.25, time 0.625 adds 50.
        overlay.translateX(distance * (time - start) / span);
    }

    /**
     * Same result as ease.
     */
    public static void applyEase(float time, float start, float distance, float span, PageOverlay overlay) {
        ease(time, start, distance, span, overlay);
    }

    public static void translateLinear(float time, float start, float distance, float span, PageOverlay overlay) {
        ease(time, start, distance, span, overlay);
    }
}
