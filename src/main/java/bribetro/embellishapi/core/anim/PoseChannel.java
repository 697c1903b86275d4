package bribetro.embellishapi.core.anim;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * Exponentially-smoothed blend toward a target in [0, 1], with separate
 * half-lives for rising and falling targets.
 */
public final class PoseChannel {
    /**
     * Half-lives are not validated here; they go straight to EmbMath.smoothingFactor.
     */
    private final double riseHalfLife;
    private final double fallHalfLife;
    private double value;

    public PoseChannel(double riseHalfLife, double fallHalfLife) {
        this.riseHalfLife = riseHalfLife;
        this.fallHalfLife = fallHalfLife;
    }

    public PoseChannel(double halfLife) {
        this(halfLife, halfLife);
    }

    public double approach(double target, double deltaTicks) {
        return approach(target, deltaTicks, 1.0);
    }

    /**
     * Converges toward the target, scaling this channel's response timing without
     * changing the endpoints. {@code responseScale < 1} reaches the target faster
     * in both rise and fall directions; {@code responseScale > 1} settles slower.
     * A non-positive scale snaps straight to the target.
     */
    public double approach(double target, double deltaTicks, double responseScale) {
        // The target is clamped first, which keeps value inside [0, 1].
        target = EmbMath.clamp01(target);
        if (responseScale <= 0.0) {
            value = target;
            return value;
        }
        // Direction is chosen against the current value. An equal target uses the fall half-life,
        // which changes nothing.
        double halfLife = (target > value ? riseHalfLife : fallHalfLife) * responseScale;
        value += (target - value) * EmbMath.smoothingFactor(halfLife, deltaTicks);
        // Snaps within 0.001 so the exponential approach actually finishes instead of creeping.
        if (Math.abs(target - value) < 0.001) {
            value = target;
        }
        return value;
    }

    public double value() {
        return value;
    }

    /**
     * Bypasses smoothing; the next approach starts from here.
     */
    public void set(double value) {
        this.value = EmbMath.clamp01(value);
    }
}
