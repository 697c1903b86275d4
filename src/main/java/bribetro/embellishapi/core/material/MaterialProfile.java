package bribetro.embellishapi.core.material;

import bribetro.embellishapi.core.effect.ParticleRef;

/**
 * The behaviour of a material: which {@link ParticleRef particle} it emits (or none, to tint the
 * block-break particle), how busy it is, how far it spreads, and how much foot impact matters.
 *
 * @param particle     the particle to emit, or {@code null} to reuse the block-break particle
 * @param stepCount    particles per step
 * @param radius       scatter radius in blocks
 * @param outwardSpeed thrown velocity magnitude
 * @param lift         upward velocity
 * @param impactWeight how strongly a step registers in this material
 * @param sprintBoost  multiplier on {@code stepCount} while sprinting ({@code 1.0} = no boost)
 */
public record MaterialProfile(
    ParticleRef particle,
    double stepCount,
    double radius,
    double outwardSpeed,
    double lift,
    double impactWeight,
    double sprintBoost
) {
    /** True when this profile reuses the tinted block-break particle instead of pure particles. */
    public boolean usesBlockDust() {
        // A null particle is the only marker for block dust, so silent() also counts as block
        // dust.
        return particle == null;
    }

    /** A copy with a different emitted particle. */
    public MaterialProfile withParticle(ParticleRef replacement) {
        return new MaterialProfile(replacement, stepCount, radius, outwardSpeed, lift, impactWeight, sprintBoost);
    }

    /** A copy with the step count multiplied by {@code factor}. */
    public MaterialProfile scaled(double factor) {
        // Only stepCount changes; for example, factor 0.5 on 4.6 gives 2.3, and the other fields
        // are kept.
        return new MaterialProfile(particle, stepCount * factor, radius, outwardSpeed, lift, impactWeight, sprintBoost);
    }

    /** A block-tinted profile. */
    public static MaterialProfile blockDust(double stepCount, double radius, double impactWeight) {
        // Fixed speed and lift, with a 1.6 sprint boost; pure-particle profiles differ only by a
        // higher lift.
        return new MaterialProfile(null, stepCount, radius, 0.020, 0.040, impactWeight, 1.6);
    }

    /** A pure-particle profile. */
    public static MaterialProfile of(ParticleRef particle, double stepCount, double radius, double impactWeight) {
        return new MaterialProfile(particle, stepCount, radius, 0.020, 0.050, impactWeight, 1.6);
    }

    /** Emits nothing. */
    public static MaterialProfile silent() {
        // A zero step count and a boost of 1.0 keep the count at zero while sprinting.
        return new MaterialProfile(null, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0);
    }
}
