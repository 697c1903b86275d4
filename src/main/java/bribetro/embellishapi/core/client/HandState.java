package bribetro.embellishapi.core.client;

/**
 * Everything a {@code HandAnimation} needs to pose a hand, extracted once per frame.
 *
 * <p>It merges the swing/equip signals with the {@link HeldItems}. Keeping the item identity here means an
 * animation can react to <em>what</em> is held and not only to the motion of the last action.
 *
 * @param mainHand      {@code true} for the main hand, {@code false} for the off-hand
 * @param swingProgress the swing progress, {@code 0} when not swinging
 * @param equipProgress the equip progress of a swap, {@code 0} at rest
 * @param partialTick   the sub-tick frame phase
 * @param itemId        the registry id of the item in this hand, or empty for the bare hand
 * @param items         the full held-item picture, for animations that also care about the other hand
 */
public record HandState(boolean mainHand,
                        float swingProgress,
                        float equipProgress,
                        float partialTick,
                        String itemId,
                        HeldItems items) {

    /** @return whether the hand is empty */
    public boolean isEmpty() {
        // itemId must be non-null. The empty string alone marks the bare hand.
        return itemId.isEmpty();
    }

    /**
     * @param fragment a fragment of the item id to match
     * @return whether the held item's id contains the fragment
     */
    public boolean itemContains(String fragment) {
        // An empty item id never matches, even for an empty fragment.
        return !itemId.isEmpty() && itemId.contains(fragment);
    }

    /** @return whether this hand is being swapped away or to */
    public boolean isSwapping() {
        // Equip progress up to 0.01 counts as at rest.
        return equipProgress > 0.01f;
    }

    /** @return whether a swing is in progress */
    public boolean isSwinging() {
        // Any positive swing progress counts as swinging.
        return swingProgress > 0.0f;
    }
}
