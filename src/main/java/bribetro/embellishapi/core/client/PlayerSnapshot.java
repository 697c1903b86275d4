package bribetro.embellishapi.core.client;

import bribetro.embellishapi.core.math.Vec;

/**
 * A read-only copy of the local player at the instant of a frame: enough state to drive any animation.
 *
 * <p>A snapshot is a value, so an animation reading it cannot race with the game updating the player, and the
 * same animation class can run against synthetic data with no game present.
 *
 * @param id                 the player's numeric id
 * @param position           the player's world position (feet)
 * @param velocity           the player's current velocity
 * @param yaw                body yaw in degrees
 * @param pitch              view pitch in degrees
 * @param onGround           whether standing on a surface
 * @param sprinting          whether sprinting
 * @param sneaking           whether sneaking
 * @param swimming           whether swimming
 * @param elytraFlying       whether gliding with an elytra
 * @param creativeFlying     whether flying in creative/spectator
 * @param inWater            whether in water
 * @param underwater         whether underwater
 * @param inLava             whether in lava
 * @param inPowderSnow       whether in powder snow
 * @param fallDistance       the player's fall distance
 * @param eyeHeight          the eye's height above the feet
 * @param moveDistance       the accumulated walking distance
 * @param health             current health
 * @param maxHealth          maximum health
 * @param hurtTime           how long the hurt state remains, in ticks
 * @param hurtDir            the hurt direction, as a yaw in degrees
 * @param swimAmount         how far through the swim transition the player is
 * @param tickCount          the player's age in ticks
 * @param standingOnBlockId  registry id of the block underfoot, or empty
 * @param standingOnState    the block state underfoot, as an opaque object
 * @param experienceLevel    the player's XP level
 * @param experienceProgress the in-level XP-bar fill
 * @param totalExperience    the accumulated experience total
 * @param foodLevel          the hunger level
 */
public record PlayerSnapshot(
    int id,
    Vec position,
    Vec velocity,
    float yaw,
    float pitch,
    boolean onGround,
    boolean sprinting,
    boolean sneaking,
    boolean swimming,
    boolean elytraFlying,
    boolean creativeFlying,
    boolean inWater,
    boolean underwater,
    boolean inLava,
    boolean inPowderSnow,
    double fallDistance,
    double eyeHeight,
    double moveDistance,
    double health,
    double maxHealth,
    int hurtTime,
    float hurtDir,
    float swimAmount,
    int tickCount,
    String standingOnBlockId,
    Object standingOnState,
    int experienceLevel,
    float experienceProgress,
    int totalExperience,
    int foodLevel
) {

    /** @return the horizontal speed */
    public double horizontalSpeed() {
        // Horizontal speed only, so falling or rising straight down or up gives 0.
        return velocity.horizontalLength();
    }

    /** @return the downward speed, positive while falling */
    public double fallSpeed() {
        // Upward motion clamps to 0 instead of going negative.
        return Math.max(0.0, -velocity.y());
    }

    /** @return whether the player is walking rather than standing still or airborne */
    public boolean isWalking() {
        // Being on the ground is required, so fast horizontal motion in the air never counts as
        // walking. Speeds at or below 0.02 count as standing.
        return onGround && horizontalSpeed() > 0.02;
    }

    /** @return whether the player is in free fall */
    public boolean isAirborne() {
        // Only ground, water and elytra flight are excluded. Creative flying, lava and powder snow
        // can all still read as airborne.
        return !onGround && !inWater && !elytraFlying;
    }

    /** @return the health fraction, {@code 1} when the maximum is not positive */
    public double healthFraction() {
        // Not clamped. Example: 10 of 20 gives 0.5, but health above the maximum gives more than
        // 1.
        return maxHealth <= 0.0 ? 1.0 : health / maxHealth;
    }

    /** @return the world point the feet stand at */
    public Vec feet() {
        // Returns position itself, since position is already the feet.
        return position;
    }

    /** @return the world point the eyes sit at */
    public Vec eyes() {
        return position.add(0.0, eyeHeight, 0.0);
    }

    /** @return the horizontal facing direction derived from {@link #yaw} */
    public Vec facing() {
        return Vec.fromYaw(yaw);
    }

    /** @return the facing direction turned a quarter turn about the vertical axis */
    public Vec right() {
        // Rotates by pi/2 about Y. Which side that lands on follows Vec.rotateY's sign convention.
        return facing().rotateY(Math.PI / 2.0);
    }

    /** @return whether a block id is known underfoot */
    public boolean hasBlockUnderfoot() {
        // Unlike the other string ids, this one is also null-checked.
        return standingOnBlockId != null && !standingOnBlockId.isEmpty();
    }

    /** @return whether the hurt state is showing */
    public boolean isHurt() {
        return hurtTime > 0;
    }

    /** @return the direction opposite to the one {@link #hurtDir} points along */
    public Vec hurtDirection() {
        // The vector from fromYaw(hurtDir), negated.
        return Vec.fromYaw(hurtDir).scale(-1.0);
    }
}
