package bribetro.embellishapi.core.effect;

import java.util.random.RandomGenerator;

import bribetro.embellishapi.core.math.EmbMath;
import bribetro.embellishapi.core.math.Vec;

/**
 * A point source of particles: an origin, a particle, a shape, a count, and a velocity profile. The fluent, host-agnostic
 * way to say "throw 30 end-rod sparks out from here in a ring". Emission runs through an {@link EffectBudget} and a
 * {@link ParticleSink}, so it stays within the budget.
 */
public final class Emitter {

    private Vec origin = Vec.ZERO;
    private ParticleRef particle = ParticleRef.POOF;
    private EmitterShape shape = EmitterShape.point();
    private double count = 1;
    private double velocityScale = 1;
    private Vec baseVelocity = Vec.ZERO; // added to every particle (e.g. inherits source motion)
    private int hardMax = 64;            // per-emitter safety ceiling before the global budget

    private Emitter() {}

    /** Begin an emitter at {@code origin}. */
    public static Emitter at(Vec origin) {
        var e = new Emitter();
        e.origin = origin;
        return e;
    }

    /** Which particle to spawn. */
    public Emitter particle(ParticleRef particle) {
        this.particle = particle;
        return this;
    }

    /** Spatial emission pattern. */
    public Emitter shape(EmitterShape shape) {
        this.shape = shape;
        return this;
    }

    /** Desired particle count on this tick (may be stochastically rounded and clamped by the budget). */
    public Emitter count(double count) {
        // A negative count becomes 0, which makes emit return before it queries the sink.
        this.count = Math.max(0, count);
        return this;
    }

    /** Scale factor applied to the shape's own velocity. */
    public Emitter velocityScale(double velocityScale) {
        this.velocityScale = velocityScale;
        return this;
    }

    /** A velocity added to every particle (e.g. so particles inherit the source's motion). */
    public Emitter baseVelocity(Vec baseVelocity) {
        this.baseVelocity = baseVelocity;
        return this;
    }

    /** Per-emitter hard ceiling (tighter than the global budget), so a runaway emitter can't monopolise a tick. */
    public Emitter hardMax(int hardMax) {
        // A hardMax of 0 makes every emit spawn nothing.
        this.hardMax = Math.max(0, hardMax);
        return this;
    }

    /**
     * Emit this tick. Resolves the effective count through the budget's distance-scaling and claims capacity; returns the
     * number actually spawned (0 when the budget is exhausted).
     */
    public int emit(ParticleSink sink, EffectBudget budget, RandomGenerator rng) {
        if (count <= 0) return 0;
        // Distance is measured once at the origin, so every particle shares one falloff however
        // far the shape's offsets reach.
        var distance = sink.distanceToCamera(origin);
        var scaled = budget.scaleCount(count, distance);
        // hardMax is applied after scaling and before claiming, so this emitter never takes more
        // than hardMax of the tick's shared budget.
        var wanted = Math.min(hardMax, EmbMath.stochasticRound(scaled, rng));
        // Only the granted amount is spawned. Spawning wanted instead would bypass the per-tick
        // cap.
        var granted = budget.claim(wanted);
        for (var i = 0; i < granted; i++) {
            // Shapes receive granted, not wanted, as the count. Ring and line spacing therefore
            // spread over the particles that actually spawn.
            var emission = shape.sample(i, granted, rng);
            // velocityScale multiplies only the shape's velocity. baseVelocity is added
            // afterwards, unscaled.
            sink.spawn(particle, origin.add(emission.offset()), emission.velocity().scale(velocityScale).add(baseVelocity));
        }
        return granted;
    }
}
