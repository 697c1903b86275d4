package bribetro.embellishapi.core.anim;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * Damped spring for secondary motion: cloth sway, head bob, bounce overshoot.
 * Semi-implicit Euler integration with the step subdivided so large frame
 * deltas stay stable. {@code stiffness} is the acceleration per tick toward
 * the target per unit distance; {@code damping} is the velocity damping.
 * Critical damping sits at {@code 2 * sqrt(stiffness)}.
 */
public final class Spring {
    private double value;
    private double target;
    private double velocity;
    private double stiffness;
    private double damping;

    public Spring(double initial, double stiffness, double damping) {
        this.value = initial;
        this.target = initial;
        this.stiffness = stiffness;
        this.damping = damping;
    }

    /** Snappy, slightly underdamped spring. */
    public static Spring snappy(double initial) {
        // Damping 0.72 is below critical 2*sqrt(0.55), about 1.48, so this spring overshoots.
        return new Spring(initial, 0.55, 0.72);
    }

    /** Critically damped spring: converges without overshoot. */
    public static Spring critical(double initial) {
        // Critical damping for 0.45 is 2*sqrt(0.45), about 1.34.
        double stiffness = 0.45;
        return new Spring(initial, stiffness, criticalDampingFor(stiffness));
    }

    public static double criticalDampingFor(double stiffness) {
        return 2.0 * Math.sqrt(stiffness);
    }

    public void update(double deltaTicks) {
        // A zero or negative delta leaves the state untouched.
        if (deltaTicks <= 0.0) {
            return;
        }
        // Substeps are at most 0.5 ticks: a delta of 1.3 gives 3 steps of about 0.433.
        int steps = Math.max(1, (int) Math.ceil(deltaTicks / 0.5));
        double dt = deltaTicks / steps;
        for (int i = 0; i < steps; i++) {
            double accel = stiffness * (target - value) - damping * velocity;
            // Velocity is updated before position (semi-implicit). Using the old velocity for
            // position would make the spring less stable.
            velocity += accel * dt;
            value += velocity * dt;
        }
        // This snap threshold of 1e-5 is tighter than isSettled's 1e-4, so isSettled can be true
        // before the snap happens.
        if (Math.abs(target - value) < 1e-5 && Math.abs(velocity) < 1e-5) {
            value = target;
            velocity = 0.0;
        }
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public void snapTo(double value) {
        this.value = value;
        this.target = value;
        this.velocity = 0.0;
    }

    public void impulse(double amount) {
        velocity += amount;
    }

    public double value() {
        return value;
    }

    public double target() {
        return target;
    }

    public double velocity() {
        return velocity;
    }

    public boolean isSettled() {
        return Math.abs(target - value) < 1e-4 && Math.abs(velocity) < 1e-4;
    }

    /**
     * Only configure clamps. The constructor accepts any stiffness and damping.
     */
    public void configure(double stiffness, double damping) {
        this.stiffness = EmbMath.clamp(stiffness, 0.01, 2.0);
        this.damping = EmbMath.clamp(damping, 0.01, 4.0);
    }
}
