package bribetro.embellishapi.core.effect;

import java.util.random.RandomGenerator;

import bribetro.embellishapi.core.math.Vec;

/**
 * Spatial emission patterns. Each shape turns a particle index into an {@link Emission}: where it spawns (relative to the
 * emitter origin) and which way it initially moves. Shapes are functions of {@code (index, count, rng)} so they are
 * easily testable and reusable across any host.
 */
@FunctionalInterface
public interface EmitterShape {

    /** A resolved particle spawn: a position offset from the emitter origin, and an initial velocity. */
    record Emission(Vec offset, Vec velocity) {
        /** Scale this emission's velocity; the offset is left unchanged. */
        public Emission scaleVelocity(double factor) {
            // This returns a new Emission. The original is unchanged.
            return new Emission(offset, velocity.scale(factor));
        }
    }

    /** Sample the {@code index}-th particle of {@code count} total. */
    Emission sample(int index, int count, RandomGenerator rng);

    // ---- stock shapes -------------------------------------------------------------------------------------

    /** Everything at the origin, zero velocity. */
    static EmitterShape point() {
        return (i, n, r) -> new Emission(Vec.ZERO, Vec.ZERO);
    }

    /** Uniform burst over a disc of {@code radius}, moving outward at {@code outwardSpeed}. */
    static EmitterShape disc(double radius, double outwardSpeed) {
        return (i, n, r) -> {
            var angle = r.nextDouble() * Math.PI * 2.0;
            // Without the square root, particles would bunch toward the centre.
            var dist = Math.sqrt(r.nextDouble()) * radius; // sqrt -> uniform area
            var dir = new Vec(Math.cos(angle), 0, Math.sin(angle));
            // Offset and velocity share one direction, so each particle moves straight out from
            // the centre.
            return new Emission(dir.scale(dist), dir.scale(outwardSpeed));
        };
    }

    /** Particles evenly around a ring, moving outward and slightly up. */
    static EmitterShape ring(double radius, double outwardSpeed, double lift) {
        return (i, n, r) -> {
            // max(1, n) avoids dividing by zero when the count is 0. Example: n = 4 gives angles
            // of 0, 90, 180 and 270 degrees.
            var angle = Math.PI * 2.0 * i / Math.max(1, n);
            var dir = new Vec(Math.cos(angle), 0, Math.sin(angle));
            // Every particle sits exactly on the radius. The result depends only on i and n, so
            // the rng is unused and output is repeatable.
            return new Emission(dir.scale(radius), dir.scale(outwardSpeed).add(0, lift, 0));
        };
    }

    /** Particles spread over a disc, billowing outward and upward. */
    static EmitterShape dome(double radius, double outwardSpeed, double lift) {
        return (i, n, r) -> {
            var angle = r.nextDouble() * Math.PI * 2.0;
            var dist = Math.sqrt(r.nextDouble()) * radius;
            var dir = new Vec(Math.cos(angle), 0, Math.sin(angle));
            // Upward speed is randomised between 35% and 100% of lift so the burst rises as a dome.
            var up = lift * (0.35 + r.nextDouble() * 0.65);
            return new Emission(dir.scale(dist), dir.scale(outwardSpeed).add(0, up, 0));
        };
    }

    /** Cone along {@code axis} (e.g. driving particles up from a fountain). */
    static EmitterShape cone(Vec axis, double halfAngleDeg, double speed, double originJitter) {
        // The axis is normalised once when the shape is built, not per particle.
        var axisDir = axis.normalize();
        var halfAngle = Math.toRadians(halfAngleDeg);
        return (i, n, r) -> {
            // Pick a random direction within the cone around `axisDir`.
            var perp = perpendicularTo(axisDir);
            var spin = r.nextDouble() * Math.PI * 2.0;
            // The square root spreads tilts across the cone's cross-section, the same trick as
            // disc, instead of bunching them on the axis.
            var tilt = halfAngle * Math.sqrt(r.nextDouble());
            var dir = axisDir.scale(Math.cos(tilt))
                    .add(perp.scale(Math.cos(spin)).add(perp.cross(axisDir).scale(Math.sin(spin)))
                            .scale(Math.sin(tilt)))
                    .normalize();
            // Each coordinate is jittered within plus or minus originJitter / 2.
            var jitter = new Vec((r.nextDouble() - 0.5) * originJitter, (r.nextDouble() - 0.5) * originJitter,
                    (r.nextDouble() - 0.5) * originJitter);
            // Speed is randomised between 60% and 100% of speed.
            return new Emission(jitter, dir.scale(speed * (0.6 + r.nextDouble() * 0.4)));
        };
    }

    /** Full 3D sphere shell of particles around the origin. */
    static EmitterShape sphere(double radius, double speed) {
        return (i, n, r) -> {
            var theta = r.nextDouble() * Math.PI * 2.0;
            // A uniform z with a uniform theta gives directions spread evenly over the sphere, not
            // clustered at the poles.
            var z = r.nextDouble() * 2.0 - 1.0;
            // This planar radius keeps dir at unit length, so the offset lands exactly on the
            // radius.
            var planar = Math.sqrt(1.0 - z * z);
            var dir = new Vec(planar * Math.cos(theta), z, planar * Math.sin(theta));
            return new Emission(dir.scale(radius), dir.scale(speed));
        };
    }

    /**
     * A jittered line along {@code to}: particles strung out along the segment with slight jitter, all drifting along the
     * segment's direction.
     */
    static EmitterShape line(Vec to, double jitter, double speed) {
        return (i, n, r) -> {
            // A single particle sits at the midpoint. Otherwise the particles span both ends, for
            // example n = 5 gives t = 0, 0.25, 0.5, 0.75, 1.
            var t = n <= 1 ? 0.5 : (double) i / (n - 1);
            var offset = to.scale(t).add((r.nextDouble() - 0.5) * jitter, (r.nextDouble() - 0.5) * jitter,
                    (r.nextDouble() - 0.5) * jitter);
            // All particles share one velocity. Only their offsets vary.
            return new Emission(offset, to.normalize().scale(speed));
        };
    }

    private static Vec perpendicularTo(Vec v) {
        // Crossing with a nearly parallel vector gives a near-zero result that normalises poorly,
        // so a near-vertical v uses the X axis instead.
        var ref = Math.abs(v.y()) > 0.9 ? new Vec(1, 0, 0) : Vec.UP;
        return v.cross(ref).normalize();
    }
}
