package bribetro.embellishapi.core.client;

/**
 * The body of one living entity, extracted once per frame so an entity animation can steer it.
 *
 * <p>Where {@link PlayerSnapshot} carries the local player's movement state, this carries the same kind of
 * information for any entity: its walking limb position, swim amount, glide state, whether it is crouching or
 * using an item.
 *
 * <p>The {@code walkPos}/{@code walkSpeed} pair is the walk-cycle input: {@code walkPos} is a phase that advances
 * with distance walked and {@code walkSpeed} the current speed; see {@link #isMoving()}.
 *
 * @param id            the client numeric id of the entity
 * @param walkPos       the walked-distance phase accumulator driving leg cycles
 * @param walkSpeed     the current walk speed
 * @param swimAmount    how far the entity is committed to swimming
 * @param fallFlyTicks  non-zero once the entity is gliding
 * @param verticalSpeed how fast this entity is moving vertically, positive towards the sky
 * @param headYaw       the head's absolute turn in degrees
 * @param bodyYaw       the body's absolute turn in degrees
 * @param headPitch     the head's vertical look in degrees
 * @param inWater       whether the entity is in water
 * @param crouching     whether the entity is crouching
 * @param usingItem     whether the entity is using an item
 * @param useTicks      how long it has been using an item, in ticks
 * @param self          whether this is the local player
 */
public record BodyState(
    int id,
    float walkPos,
    float walkSpeed,
    float swimAmount,
    float fallFlyTicks,
    double verticalSpeed,
    float headYaw,
    float bodyYaw,
    float headPitch,
    boolean inWater,
    boolean crouching,
    boolean usingItem,
    float useTicks,
    boolean self
) {

    /** Whether the entity is walking, judged by speed rather than a discrete flag. */
    public boolean isMoving() {
        // Speeds at or below 0.01 count as standing, so a tiny leftover walk speed does not read
        // as moving.
        return walkSpeed > 0.01f;
    }

    /** Whether the entity is committed to swimming. */
    public boolean isSwimming() {
        // A swim amount at or below 0.01 counts as not swimming.
        return swimAmount > 0.01f;
    }

    /** Whether the entity is gliding. */
    public boolean isGliding() {
        // Any positive tick count counts as gliding, even a fraction of a tick.
        return fallFlyTicks > 0.0f;
    }

    /** Whether the entity is rising clearly. */
    public boolean isRising() {
        // The thresholds are asymmetric. Vertical speeds between -0.2 and 0.08 are neither rising
        // nor falling.
        return verticalSpeed > 0.08;
    }

    /** Whether the entity is falling clearly. */
    public boolean isFalling() {
        return verticalSpeed < -0.2;
    }

    /**
     * The head's deviation from the body in degrees, wrapped to {@code [-180, 180)}. Animations use this to twist
     * the head independently of the body.
     *
     * @return the signed head-versus-body twist
     */
    public double headTwist() {
        // Java's % on doubles keeps the sign of the dividend, so diff starts in (-360, 360) and
        // needs both corrections below. Example: 350 - 10 = 340 becomes -20, and 10 - 350 = -340
        // becomes 20.
        double diff = (headYaw - bodyYaw) % 360.0;
        if (diff >= 180.0) {
            diff -= 360.0;
        }
        // Exactly 180 becomes -180 above, and -180 is left as is, so the result stays in [-180,
        // 180).
        if (diff < -180.0) {
            diff += 360.0;
        }
        return diff;
    }
}
