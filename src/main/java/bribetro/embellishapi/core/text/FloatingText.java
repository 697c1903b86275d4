package bribetro.embellishapi.core.text;

import bribetro.embellishapi.core.math.EmbMath;
import bribetro.embellishapi.core.math.Vec;

/**
 * A world-anchored message with a colour and an entrance scale-pop.
 */
public final class FloatingText {
    private String text    = "";
    private Vec    origin  = Vec.ZERO;
    private Vec    drift   = Vec.ZERO;
    private int    argb    = 0xFFFFFFFF;
    private double scale   = 1.0;
    private double age;
    private double lifetime;
    private boolean alive;

    /** Pool use only. */
    void spawn(String text, Vec origin, Vec drift, int argb, double scale, double lifetime) {
        this.text = text;
        this.origin = origin;
        this.drift = drift;
        this.argb = argb;
        this.scale = scale;
        // At least one tick, so age / lifetime below never divides by zero once the entry is
        // spawned.
        this.lifetime = Math.max(1.0, lifetime);
        this.age = 0.0;
        this.alive = true;
    }

    void tick(double deltaTicks) {
        if (!alive) {
            return;
        }
        age += deltaTicks;
        // Dies on the tick where age reaches lifetime; ticking a dead entry changes nothing.
        if (age >= lifetime) {
            alive = false;
        }
    }

    void kill() {
        alive = false;
    }

    public boolean isAlive() {
        return alive;
    }

    public String text() {
        return text;
    }

    public int argb() {
        return argb;
    }

    /** Eased drift from the origin over the lifetime. */
    public Vec position() {
        double t = EmbMath.clamp01(age / lifetime);
        // Ease-out so the text rushes away from the burst and settles.
        double eased = 1.0 - Math.pow(1.0 - t, 2.2);
        // At t = 0.5 the text has already covered about 78% of drift, because 0.5^2.2 is about
        // 0.22.
        return origin.add(drift.scale(eased));
    }

    /** Pop-in scale: starts at 1.36x and settles to 1 by 12% of the lifetime. */
    public double currentScale() {
        double t = EmbMath.clamp01(age / lifetime);
        // Linear and continuous at t = 0.12, for example t = 0 gives 1.36, t = 0.06 gives 1.18 and
        // t = 0.12 gives 1.0.
        double pop = t < 0.12 ? 1.0 + (0.12 - t) * 3.0 : 1.0;
        return scale * pop;
    }

    public float alpha() {
        if (!alive) {
            return 0f;
        }
        double t = EmbMath.clamp01(age / lifetime);
        // Fully opaque for the first 60% of the lifetime, then a linear fade, for example t = 0.8
        // gives 0.5 and t = 1 gives 0.
        return (float) EmbMath.clamp01(t < 0.6 ? 1.0 : (1.0 - t) / 0.4);
    }
}
