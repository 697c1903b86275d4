/*
 * Keeps pose changes for six body parts in six parallel arrays, one each for pitch, yaw, roll and
 * the three offsets, all indexed by Part ordinal. Each mutator returns this, so calls can be
 * chained, and reset zeroes every value. Limits apply only in the getters, so the stored raw sums
 * can go past them, and later deltas in the opposite direction still count against the full sum.
 * isIdentity reports whether any mutator has run since reset, not whether the values are nonzero.
 */
package bribetro.embellishapi.core.anim;

import java.util.Arrays;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * Per-entity body pose modifiers: per-part rotations (pitch/yaw/roll, in
 * degrees) and translations. Composed additively. Values are clamped on read
 * so an extreme effect can't fold the model.
 */
public final class BodyTransform {
    public enum Part {HEAD, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG}

    private static final double MAX_ROTATION = 60.0;
    private static final double MAX_OFFSET = 4.0;

    /**
     * Each array has one slot per Part constant, so its length follows the enum automatically, and
     * ordinal() picks the slot.
     */
    private final double[] pitch = new double[Part.values().length];
    private final double[] yaw = new double[Part.values().length];
    private final double[] roll = new double[Part.values().length];
    private final double[] offX = new double[Part.values().length];
    private final double[] offY = new double[Part.values().length];
    private final double[] offZ = new double[Part.values().length];
    /**
     * Set by every rotate or translate call, even one with all-zero deltas, so isIdentity can
     * return false while every value is zero.
     */
    private boolean touched;

    public void reset() {
        Arrays.fill(pitch, 0.0);
        Arrays.fill(yaw, 0.0);
        Arrays.fill(roll, 0.0);
        Arrays.fill(offX, 0.0);
        Arrays.fill(offY, 0.0);
        Arrays.fill(offZ, 0.0);
        touched = false;
    }

    /** Adds a rotation (degrees) to a single part. */
    public BodyTransform rotate(Part part, double dPitch, double dYaw, double dRoll) {
        int i = part.ordinal();
        pitch[i] += dPitch;
        yaw[i] += dYaw;
        roll[i] += dRoll;
        touched = true;
        return this;
    }

    /** Rotates both arms, mirroring yaw and roll on the left arm. */
    public BodyTransform rotateArms(double dPitch, double dYaw, double dRoll) {
        rotate(Part.RIGHT_ARM, dPitch, dYaw, dRoll);
        // Example: rotateArms(10, 20, 5) gives the right arm yaw 20 and roll 5, and the left arm
        // yaw -20 and roll -5; both arms get pitch 10.
        rotate(Part.LEFT_ARM, dPitch, -dYaw, -dRoll);
        return this;
    }

    /**
     * Mirrors yaw and roll on the left leg in the same way rotateArms does for the arms.
     */
    public BodyTransform rotateLegs(double dPitch, double dYaw, double dRoll) {
        rotate(Part.RIGHT_LEG, dPitch, dYaw, dRoll);
        rotate(Part.LEFT_LEG, dPitch, -dYaw, -dRoll);
        return this;
    }

    /** Adds a translation to a single part. */
    public BodyTransform translate(Part part, double dx, double dy, double dz) {
        int i = part.ordinal();
        offX[i] += dx;
        offY[i] += dy;
        offZ[i] += dz;
        touched = true;
        return this;
    }

    /**
     * Moves the head, body and both arms by the same amount, while the legs keep their offsets.
     */
    public BodyTransform translateUpper(double dx, double dy, double dz) {
        translate(Part.HEAD, dx, dy, dz);
        translate(Part.BODY, dx, dy, dz);
        translate(Part.RIGHT_ARM, dx, dy, dz);
        translate(Part.LEFT_ARM, dx, dy, dz);
        return this;
    }

    /**
     * Example: translations that sum to 5.5 read as 4.0, and a later translate of -3 leaves a raw
     * 2.5 that reads as 2.5, not 1.0.
     */
    public double offsetX(Part part) { return EmbMath.clamp(offX[part.ordinal()], -MAX_OFFSET, MAX_OFFSET); }
    public double offsetY(Part part) { return EmbMath.clamp(offY[part.ordinal()], -MAX_OFFSET, MAX_OFFSET); }
    public double offsetZ(Part part) { return EmbMath.clamp(offZ[part.ordinal()], -MAX_OFFSET, MAX_OFFSET); }

    public double pitch(Part part) { return EmbMath.clamp(pitch[part.ordinal()], -MAX_ROTATION, MAX_ROTATION); }
    public double yaw(Part part) { return EmbMath.clamp(yaw[part.ordinal()], -MAX_ROTATION, MAX_ROTATION); }
    public double roll(Part part) { return EmbMath.clamp(roll[part.ordinal()], -MAX_ROTATION, MAX_ROTATION); }

    public boolean isIdentity() {
        return !touched;
    }
}
