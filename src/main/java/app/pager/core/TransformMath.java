package app.pager.core;

/**
 * Math shared by the page transformers.
 */
public class TransformMath {

    /** Limits {@code offset} to 0..{@code total}. */
    public static float clamp(float offset, float total) {
        // With total below 0 the result is 0, as max applies last. Example: clamp(1.4, 1) is 1,
        // clamp(-0.2, 1) is 0.
        return Math.max(0f, Math.min(offset, total));
    }

    /**
     * Damped oscillation amplitude * e^(-decay * t * length) * sin(frequency * t * length + phase),
     * for t in 0..1.
     */
    public static float elastic(float t, float length, float amplitude, float decay, float frequency, float phase) {
        float x = t * length;
        // At t = 0 the value is amplitude * sin(phase), so phase 0 starts at zero.
        return (float) (amplitude * Math.exp(-decay * x) * Math.sin(frequency * x + phase));
    }

    public static float bounce(float t, float length, float amplitude, float decay, float frequency, float phase) {
        // Same formula as elastic.
        return elastic(t, length, amplitude, decay, frequency, phase);
    }
}
