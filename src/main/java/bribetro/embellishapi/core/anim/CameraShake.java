package bribetro.embellishapi.core.anim;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * Trauma-based camera shake: an effect pushes trauma in [0, 1], which decays
 * over time; shake intensity is trauma squared, so small traumas produce
 * subtle motion while big ones persist. The noise is smooth deterministic
 * multi-sine, not random — re-seeing the same tick produces the same offset.
 */
public final class CameraShake {
    /** Default trauma decay per tick. */
    private static final double DEFAULT_DECAY_PER_TICK = 0.14;

    private double trauma;
    private double decayPerTick = DEFAULT_DECAY_PER_TICK;
    private double time;

    public void addTrauma(double amount) {
        // Non-positive amounts are ignored, so only tick can lower trauma.
        if (amount <= 0.0) {
            return;
        }
        // Trauma saturates at 1; any excess is lost.
        trauma = EmbMath.clamp01(trauma + amount);
    }

    public void setDecayPerTick(double decayPerTick) {
        // Floor of 0.01 keeps trauma always draining. The default 0.14 empties full trauma in
        // about 7.1 ticks.
        this.decayPerTick = Math.max(0.01, decayPerTick);
    }

    public void tick(double deltaTicks) {
        time += deltaTicks;
        trauma = Math.max(0.0, trauma - decayPerTick * deltaTicks);
    }

    public boolean isActive() {
        // At trauma 1e-4 the intensity is 1e-8, too small to show.
        return trauma > 1e-4;
    }

    public double trauma() {
        return trauma;
    }

    /**
     * Squared: trauma 0.5 yields intensity 0.25.
     */
    public double intensity() {
        return trauma * trauma;
    }

    /** Pitch offset in degrees. */
    public double pitchOffset(double maxDegrees, double partialTick) {
        return maxDegrees * intensity() * noise(0, time + partialTick);
    }

    /** Yaw offset in degrees. */
    public double yawOffset(double maxDegrees, double partialTick) {
        return maxDegrees * intensity() * noise(1, time + partialTick);
    }

    /** Roll offset in degrees. */
    public double rollOffset(double maxDegrees, double partialTick) {
        return maxDegrees * intensity() * noise(2, time + partialTick);
    }

    public void reset() {
        trauma = 0.0;
        // Resetting time restarts the noise phase, so the same sequence of offsets repeats.
        time = 0.0;
    }

    private static double noise(int seed, double t) {
        // The per-seed offset keeps the pitch, yaw and roll curves out of step. The weights 0.6 +
        // 0.3 + 0.1 sum to 1, so the sum already stays within [-1, 1].
        double x = t * 6.7 + seed * 137.13;
        double a = Math.sin(x) * 0.6;
        double b = Math.sin(x * 2.3 + 1.7) * 0.3;
        double c = Math.sin(x * 5.1 + 4.2) * 0.1;
        return EmbMath.clamp(a + b + c, -1.0, 1.0);
    }
}
