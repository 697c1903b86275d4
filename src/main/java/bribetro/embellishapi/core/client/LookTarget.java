package bribetro.embellishapi.core.client;

import bribetro.embellishapi.core.math.Vec;

/**
 * What block the player is pointing at, for reacting to the world rather than to the player alone.
 *
 * <p>Block identity crosses the boundary as a registry id string; the block state is carried as an opaque
 * {@code Object}.
 *
 * @param blockId     registry id of the targeted block, or empty when nothing is targeted
 * @param blockState  the targeted block state, or {@code null} when nothing is targeted
 * @param hitPosition the point that was hit, or {@link Vec#ZERO} when nothing is targeted
 * @param blockCenter the centre of the targeted block, or {@link Vec#ZERO} when nothing is targeted
 * @param distance    how far the target is, in blocks
 */
public record LookTarget(String blockId,
                         Object blockState,
                         Vec hitPosition,
                         Vec blockCenter,
                         double distance) {

    /**
     * blockState is null here, so check isPresent() before touching it.
     */
    public static final LookTarget NONE = new LookTarget("", null, Vec.ZERO, Vec.ZERO, 0.0);

    /** @return whether the player is looking at a block at all */
    public boolean isPresent() {
        // Presence is judged by blockId alone, not by blockState, distance or the hit position.
        return !blockId.isEmpty();
    }

    /**
     * @param fragment a fragment of the block id to match
     * @return whether the targeted block's id contains the fragment
     */
    public boolean idContains(String fragment) {
        // An empty block id never matches, even for an empty fragment.
        return !blockId.isEmpty() && blockId.contains(fragment);
    }

    /**
     * @param fragments fragments of the block id to match
     * @return whether the targeted block's id contains any of them
     */
    public boolean idContainsAny(String... fragments) {
        // With nothing targeted, or with no fragments given, the result is false.
        if (blockId.isEmpty()) {
            return false;
        }
        for (String fragment : fragments) {
            if (blockId.contains(fragment)) {
                return true;
            }
        }
        return false;
    }
}
