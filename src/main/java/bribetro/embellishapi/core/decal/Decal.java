package bribetro.embellishapi.core.decal;

import bribetro.embellishapi.core.math.EmbMath;
import bribetro.embellishapi.core.math.Vec;

/**
 * A single short-lived quad that lies flat on a surface. A pure state holder with a fade curve in
 * {@link #currentAlpha()}.
 */
public final class Decal {
    private Vec position = Vec.ZERO;
    private double yaw;
    private double size;
    private float red = 1, green = 1, blue = 1;
    private float alpha;
    private double age;
    private double lifetime;
    private boolean alive;

    void spawn(Vec position, double yaw, double size, float r, float g, float b, float alpha, double lifetimeTicks) {
        this.position = position;
        this.yaw = yaw;
        this.size = size;
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = alpha;
        // The lifetime is floored at one tick, so age / lifetime never divides by zero or by a
        // negative. A lifetime of zero or less becomes a one-tick decal.
        this.lifetime = Math.max(1.0, lifetimeTicks);
        this.age = 0.0;
        this.alive = true;
    }

    void tick(double dt) {
        if (!alive) return;
        age += dt;
        // Age is not capped at the lifetime. It can overshoot by up to one dt, and both readers
        // clamp the fraction to 1.0.
        if (age >= lifetime) alive = false;
    }

    void kill() {
        alive = false;
    }

    /** Whether this decal is currently renderable. */
    public boolean isAlive() { return alive; }

    /** World position the decal lies at. */
    public Vec position() { return position; }

    /** Yaw the decal is rotated in its plane with. */
    public double yaw() { return yaw; }

    /** Size of the quad. */
    public double size() { return size; }

    /** Base tint red, 0.0-1.0. */
    public float red() { return red; }

    /** Base tint green, 0.0-1.0. */
    public float green() { return green; }

    /** Base tint blue, 0.0-1.0. */
    public float blue() { return blue; }

    /** Current opacity with the fade-out curve applied; 0.0 once dead. */
    public float currentAlpha() {
        // A dead decal reports zero whatever alpha it was spawned with, so a recycled slot shows
        // nothing until it is respawned.
        if (!alive) return 0.0f;
        var t = EmbMath.clamp01(age / lifetime);
        // Hold full opacity for most of the life, then fade out over the tail.
        var fade = t < 0.66 ? 1.0 : (1.0 - t) / 0.34;
        return (float) (alpha * EmbMath.clamp01(fade));
    }

    /** How far through its life this decal is, 0.0 (spawned) to 1.0 (expiring). */
    public double ageFraction() {
        return EmbMath.clamp01(age / lifetime);
    }
}
