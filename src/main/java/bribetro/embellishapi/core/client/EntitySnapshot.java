package bribetro.embellishapi.core.client;

import bribetro.embellishapi.core.math.Vec;

/**
 * A read-only copy of one entity at the instant of the scan.
 *
 * <p>This is to {@link EntityProbe} what {@link PlayerSnapshot} is to the local player: only the values a
 * consumer needs are copied out, and there is no way to mutate the entity through it.
 *
 * @param id               the client numeric id of the entity
 * @param typeId           the entity's type id, possibly empty
 * @param position         where the entity currently is
 * @param velocity         how it is moving
 * @param width            its width, in blocks
 * @param height           its height, in blocks
 * @param eyeHeight        the eye's height above its position
 * @param health           its current health
 * @param maxHealth        its maximum health
 * @param hurtTime         how long the hurt state remains, in ticks
 * @param living           whether it is a living entity
 * @param projectile       whether it is a projectile
 * @param distanceToPlayer the distance to the player
 */
public record EntitySnapshot(
    int id,
    String typeId,
    Vec position,
    Vec velocity,
    double width,
    double height,
    double eyeHeight,
    double health,
    double maxHealth,
    int hurtTime,
    boolean living,
    boolean projectile,
    double distanceToPlayer
) {

    /** @return the point half a height above the position */
    public Vec centre() {
        // Assumes position is the entity's base. For a height of 2.0 the centre sits 1.0 above it.
        return position.add(0.0, height * 0.5, 0.0);
    }

    /** @return the point the eyes sit at */
    public Vec eyes() {
        return position.add(0.0, eyeHeight, 0.0);
    }

    /** @return whether the hurt state is showing */
    public boolean isHurt() {
        return hurtTime > 0;
    }

    /**
     * @param fragment a fragment of the type id to match
     * @return whether the type id contains it
     */
    public boolean typeContains(String fragment) {
        // "".contains(x) is true only for an empty x. The guard makes an empty typeId never match,
        // even an empty fragment. A non-empty typeId matches an empty fragment.
        return !typeId.isEmpty() && typeId.contains(fragment);
    }

    /**
     * @param fragments fragments of the type id to match
     * @return whether the type id contains any of them
     */
    public boolean typeContainsAny(String... fragments) {
        // An empty typeId matches nothing. Calling with no fragments also returns false.
        if (typeId.isEmpty()) {
            return false;
        }
        for (String fragment : fragments) {
            if (typeId.contains(fragment)) {
                return true;
            }
        }
        return false;
    }

    /** @return the length of the velocity */
    public double speed() {
        return velocity.length();
    }
}
