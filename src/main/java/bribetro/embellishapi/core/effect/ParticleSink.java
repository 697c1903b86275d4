package bribetro.embellishapi.core.effect;

import bribetro.embellishapi.core.math.Vec;

/**
 * The renderer-facing side of emission: a place particles go, plus a way to ask how far the camera is. Adapters implement
 * this against the engine particle system; the core only ever talks to this interface, which makes the effect layer
 * unit-testable with a recording fake.
 */
public interface ParticleSink {

    /** A sink that drops every particle (handy as a do-nothing default in tests or headless paths). */
    ParticleSink NOOP = new ParticleSink() {
        @Override public void spawn(ParticleRef particle, Vec position, Vec velocity) { }
        // It reports zero distance, below the 12-block start of the budget's distance falloff.
        @Override public double distanceToCamera(Vec position) { return 0.0; }
    };

    /** Spawn one particle at a world-space position with an initial velocity. */
    void spawn(ParticleRef particle, Vec position, Vec velocity);

    /** Distance from {@code position} to the camera, in blocks — used for distance scaling. */
    double distanceToCamera(Vec position);
}
