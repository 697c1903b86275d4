package bribetro.embellishapi.core.anim;

import bribetro.embellishapi.core.math.Easing;
import bribetro.embellishapi.core.math.EmbMath;

/**
 * Elapsed-tick timer yielding progress in [0, 1]. Drive it with delta ticks
 * through {@link #update(double)}.
 */
public final class Timer {
    private final double durationTicks;
    private final Easing easing;
    private double elapsed;
    private boolean running;

    public Timer(double durationTicks, Easing easing) {
        // The floor of 1e-3 keeps the division in rawProgress away from zero.
        this.durationTicks = Math.max(1e-3, durationTicks);
        this.easing = easing;
        // A fresh timer starts finished: progress reads 1 and it is not running until start.
        this.elapsed = this.durationTicks;
    }

    public void start() {
        this.elapsed = 0.0;
        this.running = true;
    }

    public void stop() {
        running = false;
        // Stop jumps to the end rather than pausing, so progress reads 1 afterwards.
        elapsed = durationTicks;
    }

    public void update(double deltaTicks) {
        if (!running) {
            return;
        }
        elapsed += deltaTicks;
        // Elapsed is capped at the duration, so a large delta cannot push progress past 1.
        if (elapsed >= durationTicks) {
            elapsed = durationTicks;
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Linear progress in [0, 1]. */
    public double rawProgress() {
        return EmbMath.clamp01(elapsed / durationTicks);
    }

    /** Eased progress in [0, 1]. */
    public double progress() {
        return easing.apply(rawProgress());
    }

    /** Eased interpolation from {@code from} to {@code to}. */
    public double value(double from, double to) {
        return from + (to - from) * progress();
    }

    /** Eased triangle wave derived from raw progress, for pulsing effects. */
    public double pulse() {
        double t = rawProgress();
        // Raw progress 0.25 and 0.75 both map to 0.5, and 0.5 maps to 1 before easing.
        return easing.apply(t < 0.5 ? t * 2.0 : (1.0 - t) * 2.0);
    }
}
