package bribetro.embellishapi.core.event.events;

import bribetro.embellishapi.core.event.Cancellable;
import bribetro.embellishapi.core.material.SurfaceMaterial;
import bribetro.embellishapi.core.math.Vec;

/**
 * Fired before an impact effect spawns, giving listeners a last-moment chance to adjust its
 * magnitude or cancel it.
 */
public final class ImpactEvent implements Cancellable {

    /** Where the collision came from. */
    public enum Source {
        LANDING, EXPLOSION, MELEE_HIT, PROJECTILE_HIT, BLOCK_BREAK, BLOCK_PLACE, FALLING_BLOCK
    }

    /** Coarse size buckets derived from the magnitude. */
    public enum Tier {
        /**
         * Thresholds must stay ascending in declaration order; forMagnitude walks values() and
         * keeps the last tier met.
         */
        MICRO(0.0),
        LIGHT(0.18),
        MEDIUM(0.42),
        HEAVY(0.7),
        EXTREME(0.92);

        private final double threshold;

        Tier(double threshold) {
            this.threshold = threshold;
        }

        public double threshold() {
            return threshold;
        }

        /** The largest tier whose threshold the magnitude meets. */
        public static Tier forMagnitude(double magnitude) {
            Tier result = MICRO;
            for (Tier tier : values()) {
                // Inclusive: 0.7 gives HEAVY, 0.5 gives MEDIUM and 1.5 gives EXTREME. NaN meets no
                // threshold and stays MICRO.
                if (magnitude >= tier.threshold) {
                    result = tier;
                }
            }
            return result;
        }
    }

    private final Vec position;
    private final Vec direction;
    private final Source source;
    private final SurfaceMaterial material;
    private final Object blockState;

    private double magnitude;
    private boolean cancelled;

    public ImpactEvent(Vec position, Vec direction, Source source, SurfaceMaterial material,
                       Object blockState, double magnitude) {
        this.position = position;
        this.direction = direction;
        this.source = source;
        this.material = material;
        this.blockState = blockState;
        // Negative input becomes 0.0, which is always MICRO.
        this.magnitude = Math.max(0.0, magnitude);
    }

    public Vec position() {
        return position;
    }

    /** The impact direction. */
    public Vec direction() {
        return direction;
    }

    public Source source() {
        return source;
    }

    public SurfaceMaterial material() {
        return material;
    }

    /** The block state involved. Read-only; impacts never mutate world state. */
    public Object blockState() {
        return blockState;
    }

    public double magnitude() {
        return magnitude;
    }

    /** Sets the magnitude, clamped to be non-negative. */
    public void setMagnitude(double magnitude) {
        this.magnitude = Math.max(0.0, magnitude);
    }

    /** Multiplies the magnitude by {@code factor}. */
    public void scaleMagnitude(double factor) {
        // A negative factor clamps to 0.0. Example: 0.8 scaled by 0.5 is 0.4, which drops from
        // HEAVY to LIGHT.
        setMagnitude(this.magnitude * factor);
    }

    /** The size bucket derived from the current magnitude. */
    public Tier tier() {
        // Recomputed on each call, so it reflects any setMagnitude or scaleMagnitude made by
        // earlier listeners.
        return Tier.forMagnitude(magnitude);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
