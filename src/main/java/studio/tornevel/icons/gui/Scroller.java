package studio.tornevel.icons.gui;

/**
 * One scroll position, eased differently depending on how you are steering.
 *
 * A wheel click moves the target and the position slides there with an
 * exponential ease. Dragging the grabber or its track snaps the position to
 * the pointer with no lag.
 *
 * Time-based, so the motion is the same speed at 30 fps and 240.
 */
final class Scroller {

	/** Response rate of the wheel slide, per second. Higher settles faster. */
	private static final float RESPONSE = 18.0F;

	private float target;
	private float current;
	private float max;
	/**
	 * Starts at construction, so the first update() measures from then; the 0.1 s cap bounds that
	 * first step.
	 */
	private long lastNanos = System.nanoTime();

	/** The largest scroll offset. Re-clamps the target immediately so it cannot overshoot a shrunken list. */
	void setMax(float max) {
		this.max = Math.max(0.0F, max);
		clamp();
	}

	float max() {
		return max;
	}

	float value() {
		return current;
	}

	/** Shift the target by {@code delta}; positive scrolls down. The position follows on later frames. */
	void scrollBy(float delta) {
		target += delta;
		clamp();
	}

	/** Jump the grabber to {@code value} now: both target and current, so no slide and no dead zone. */
	void dragTo(float value) {
		target = value;
		current = value;
		clamp();
	}

	/** Back to the top, no animation. */
	void reset() {
		target = 0.0F;
		current = 0.0F;
	}

	/** Advance the slide towards the target. Call once per frame. */
	void update() {
		long now = System.nanoTime();
		// Capped at 0.1 s so a stall or first frame moves at most one short step instead of
		// jumping.
		float dt = Math.min(0.1F, (now - lastNanos) / 1_000_000_000.0F);
		lastNanos = now;
		// Clamped every frame in case max shrank since the last one.
		clamp();

		// Frame-rate-independent exponential approach to the target.
		current += (target - current) * (1.0F - (float) Math.exp(-dt * RESPONSE));
		// Snaps once within a quarter pixel so the slide ends exactly on target.
		if (Math.abs(target - current) < 0.25F) {
			current = target;
		}
	}

	private void clamp() {
		target = Math.max(0.0F, Math.min(max, target));
		current = Math.max(0.0F, Math.min(max, current));
	}
}
