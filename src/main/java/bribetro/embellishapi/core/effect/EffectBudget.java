package bribetro.embellishapi.core.effect;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * The per-tick guard that keeps effects from overloading the client. Every particle spawn in a tick (from every effect,
 * every emitter) claims capacity against here.
 *
 * <p>It combines a per-tick cap, distance falloff, a quality level that can be pinned, and an <strong>adaptive</strong>
 * mode that measures frame time and throttles itself further when the client is struggling — then eases back once
 * performance recovers.
 */
public final class EffectBudget {

    /** Coarse quality tiers a user (or the host) can pin. */
    public enum Quality {
        /** Particles disabled entirely. */
        OFF(0, 0.0),
        /** Sparse effects, for weak clients. */
        LOW(24, 0.4),
        /** Reduced density. */
        MEDIUM(64, 0.7),
        /** Full fidelity; the default. */
        HIGH(140, 1.0),
        /** Above full density. */
        ULTRA(400, 1.5);

        private final int perTickCap;
        private final double densityScale;

        Quality(int perTickCap, double densityScale) {
            this.perTickCap = perTickCap;
            this.densityScale = densityScale;
        }

        /** Hard ceiling on particles spawned within a single tick at this level. */
        public int perTickCap() { return perTickCap; }

        /** Multiplier applied to requested particle counts at this level. */
        public double densityScale() { return densityScale; }
    }

    // Adaptive governor tuning: smooth frame time with an EMA, and throttle when it drifts over budget.
    private static final double STRESS_FRAME_MS = 22.0;  // ~45 FPS-ish threshold
    /**
     * Between 15 and 22 ms is a dead band where adaptiveScale holds still, which stops the
     * throttle oscillating around one threshold.
     */
    private static final double COMFORT_FRAME_MS = 15.0; // ~66 FPS-ish recovery threshold

    private Quality quality = Quality.HIGH;
    private double globalMultiplier = 1.0;     // user/host density knob, 0..2
    private boolean adaptive = true;
    private double adaptiveScale = 1.0;        // 0.15..1.0, lowered under stress
    private double smoothedFrameMs = 16.0;

    private int spentThisTick;   // particles spent so far this tick
    private int capHits;         // times the per-tick cap denied spawns
    private long totalGranted;   // lifetime particles granted

    /** Pin the quality tier. */
    public void setQuality(Quality quality) { this.quality = quality; }

    /** Current quality tier. */
    public Quality quality() { return quality; }

    /** Global density multiplier (e.g. a user "particle amount" slider). */
    public void setGlobalMultiplier(double multiplier) {
        this.globalMultiplier = EmbMath.clamp(multiplier, 0.0, 2.0);
    }

    /** Enable or disable the frame-time adaptive throttle. */
    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
        // Turning the throttle off restores full density at once. smoothedFrameMs keeps its last
        // value and is not fed while off.
        if (!adaptive) adaptiveScale = 1.0;
    }

    /** Call once at the start of every game tick to reset the per-tick spend. */
    public void beginTick() {
        // spentThisTick is the only per-tick state. Without this reset the cap is reached once,
        // and every later claim returns 0.
        spentThisTick = 0;
    }

    /** Feed a measured frame time (ms); drives the adaptive governor. */
    public void noteFrameTime(double frameMs) {
        if (!adaptive) return;
        // Exponential moving average keeps it from flapping on a single spike.
        smoothedFrameMs += (frameMs - smoothedFrameMs) * 0.1;
        if (smoothedFrameMs > STRESS_FRAME_MS) {
            // Throttling is fast and recovery is slow. Going from 1.0 to the 0.15 floor takes 43
            // stressed frames (0.85 / 0.02), while climbing back takes 213 comfortable frames
            // (0.85 / 0.004).
            adaptiveScale = Math.max(0.15, adaptiveScale - 0.02);
        } else if (smoothedFrameMs < COMFORT_FRAME_MS) {
            adaptiveScale = Math.min(1.0, adaptiveScale + 0.004);
        }
    }

    /**
     * Combine distance falloff and every scaling knob to get the effective particle count for an emitter at
     * {@code distanceToCamera}. Far-away effects shrink before near ones.
     */
    public double scaleCount(double requested, double distanceToCamera) {
        // OFF or a zero multiplier gives 0 without the falloff math. claim refuses OFF separately.
        if (quality == Quality.OFF || globalMultiplier <= 0) return 0.0;
        // Distance 12..48 blocks maps to density 1.0..0.15.
        var distanceFalloff = EmbMath.remap(distanceToCamera, 12, 48, 1.0, 0.15);
        // Example: 20 requested at MEDIUM, with multiplier 1.0, adaptive 0.5 and falloff 1.0,
        // gives 20 * 0.7 * 0.5 = 7.
        return requested * quality.densityScale() * globalMultiplier * adaptiveScale * distanceFalloff;
    }

    /**
     * Try to claim capacity for {@code requested} particles this tick. Returns how many are actually granted (possibly
     * fewer, possibly zero once the per-tick cap is hit). Callers should spawn only the granted amount.
     */
    public int claim(int requested) {
        // Zero or negative requests return 0 without counting as a cap hit.
        if (requested <= 0 || quality == Quality.OFF) return 0;
        // The cap is read from the current quality on every call. Lowering quality mid-tick below
        // what is already spent leaves remaining at zero or less.
        var remaining = quality.perTickCap() - spentThisTick;
        if (remaining <= 0) {
            capHits++;
            return 0;
        }
        var granted = Math.min(requested, remaining);
        spentThisTick += granted;
        totalGranted += granted;
        // A partial grant counts as a cap hit just like a full denial.
        if (granted < requested) capHits++;
        return granted;
    }

    /** Particles spent so far in the current tick. */
    public int spentThisTick() { return spentThisTick; }

    /** How many times the per-tick cap denied a spawn since the last reset. */
    public int capHits() { return capHits; }

    /** The current adaptive throttle multiplier (1.0 = no throttle). */
    public double adaptiveScale() { return adaptiveScale; }

    /** The smoothed frame time the governor is currently acting on, in ms. */
    public double smoothedFrameMs() { return smoothedFrameMs; }

    /** Lifetime particles granted. */
    public long totalGranted() { return totalGranted; }

    /** Reset stats counters. */
    public void resetStats() {
        // Only the counters reset. spentThisTick, adaptiveScale and the smoothed frame time are
        // untouched.
        capHits = 0;
        totalGranted = 0;
    }
}
