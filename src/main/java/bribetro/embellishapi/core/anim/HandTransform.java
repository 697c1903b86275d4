/*
 * Accumulates first-person hand adjustments as raw sums: an arm translation, a separate held-item
 * translation, a rotation in degrees and a multiplicative scale. Each mutator returns this for
 * chaining. Getters clamp translations to ±0.5, rotations to ±90 and scale to [0.5, 2.0].
 * isIdentity and hasItemOffset test the raw fields with exact comparisons, so a tiny leftover
 * value counts as an offset.
 */
package bribetro.embellishapi.core.anim;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * Mutable first-person hand transform: arm and held-item translations,
 * rotations in degrees, and a scale. Values are clamped on read.
 */
public final class HandTransform {
    private static final double MAX_TRANSLATION = 0.5;
    private static final double MAX_ROTATION = 90.0;

    private double x;
    private double y;
    private double z;
    private double itemX;
    private double itemY;
    private double itemZ;
    private double pitch;
    private double yaw;
    private double roll;
    /**
     * Starts at 1 because scaleBy multiplies; reset also restores 1 rather than 0.
     */
    private double scale = 1.0;

    public void reset() {
        x = 0.0;
        y = 0.0;
        z = 0.0;
        itemX = 0.0;
        itemY = 0.0;
        itemZ = 0.0;
        pitch = 0.0;
        yaw = 0.0;
        roll = 0.0;
        scale = 1.0;
    }

    /** Adds a hand translation. */
    public HandTransform translate(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    /** Adds an additional held-item translation. */
    public HandTransform translateItem(double dx, double dy, double dz) {
        itemX += dx;
        itemY += dy;
        itemZ += dz;
        return this;
    }

    /** Adds hand rotation in degrees. */
    public HandTransform rotate(double dPitch, double dYaw, double dRoll) {
        // Rotations add without wrapping: 80 plus 30 stores 110, which pitch() reads as 90.
        pitch += dPitch;
        yaw += dYaw;
        roll += dRoll;
        return this;
    }

    /** Multiplies hand scale. */
    public HandTransform scaleBy(double factor) {
        // Factors compound: two scaleBy(1.5) calls store 2.25, read as 2.0. A factor of 0 pins the
        // raw scale at 0, read as 0.5, until reset.
        scale *= factor;
        return this;
    }

    public double x() {
        return EmbMath.clamp(x, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    public double y() {
        return EmbMath.clamp(y, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    public double z() {
        return EmbMath.clamp(z, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    public double pitch() {
        return EmbMath.clamp(pitch, -MAX_ROTATION, MAX_ROTATION);
    }

    public double yaw() {
        return EmbMath.clamp(yaw, -MAX_ROTATION, MAX_ROTATION);
    }

    public double roll() {
        return EmbMath.clamp(roll, -MAX_ROTATION, MAX_ROTATION);
    }

    public double scale() {
        return EmbMath.clamp(scale, 0.5, 2.0);
    }

    public double itemX() {
        return EmbMath.clamp(itemX, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    public double itemY() {
        return EmbMath.clamp(itemY, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    public double itemZ() {
        return EmbMath.clamp(itemZ, -MAX_TRANSLATION, MAX_TRANSLATION);
    }

    /**
     * Checks the raw item fields rather than the clamped getters.
     */
    public boolean hasItemOffset() {
        return itemX != 0.0 || itemY != 0.0 || itemZ != 0.0;
    }

    public boolean isIdentity() {
        return x == 0.0
            && y == 0.0
            && z == 0.0
            && itemX == 0.0
            && itemY == 0.0
            && itemZ == 0.0
            && pitch == 0.0
            && yaw == 0.0
            && roll == 0.0
            && scale == 1.0;
    }

    @Override
    public String toString() {
        // Prints clamped values, so the text can match that of a transform whose raw state
        // differs.
        return String.format(
            "HandTransform[arm=(%.3f, %.3f, %.3f) item=(%.3f, %.3f, %.3f) r=(%.1f, %.1f, %.1f) s=%.3f]",
            x(), y(), z(), itemX(), itemY(), itemZ(), pitch(), yaw(), roll(), scale());
    }
}
