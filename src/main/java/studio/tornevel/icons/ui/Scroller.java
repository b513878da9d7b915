package studio.tornevel.icons.ui;

/**
 * Smooth vertical scrolling: wheel clicks and drags set a {@code target}, and the
 * displayed {@code current} chases it with an exponential ease so the motion reads as one
 * scroll rather than a stack of jumps. {@link #update()} runs once per frame.
 */
public final class Scroller {

    /** How quickly the view catches up to the target. Higher is snappier. */
    private static final float RESPONSE = 18.0f;

    private float target;
    private float current;
    private float max;

    private long lastNanos;

    public Scroller() {
        this.lastNanos = System.nanoTime();
    }

    public void setMax(float max) {
        // Content shorter than the view gives a negative max, which clamps to 0.
        this.max = Math.max(0, max);
        clamp();
    }

    public float max() {
        return max;
    }

    public float value() {
        return current;
    }

    /** Nudge the target; does not move the view until {@link #update()} runs. */
    public void scrollBy(float dy) {
        target += dy;
        clamp();
    }

    /** Set the view directly, for dragging the thumb; bypasses the ease. */
    public void dragTo(float value) {
        target = value;
        current = value;
        clamp();
    }

    public void reset() {
        target = 0;
        current = 0;
    }

    /** Advance the ease by the time elapsed since the last call. */
    public void update() {
        long now = System.nanoTime();
        // dt is capped at 0.1 s so the first call or a stalled frame eases rather than jumps. It
        // also covers the gap since construction.
        float dt = Math.min(0.1f, (now - lastNanos) / 1_000_000_000.0f);
        lastNanos = now;
        // Clamped before easing in case max shrank since the last frame.
        clamp();
        // Frame-rate independent. At 60 fps, dt ≈ 0.0167 and step ≈ 1 - e^-0.3 ≈ 0.26 of the
        // remaining distance.
        float step = 1.0f - (float) Math.exp(-dt * RESPONSE);
        current += (target - current) * step;
        // Snaps within a quarter pixel so the view stops instead of creeping forever.
        if (Math.abs(target - current) < 0.25f) current = target;
    }

    private void clamp() {
        target = Math.max(0, Math.min(max, target));
        current = Math.max(0, Math.min(max, current));
    }
}
