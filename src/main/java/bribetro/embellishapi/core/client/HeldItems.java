package bribetro.embellishapi.core.client;

/**
 * What the player is holding and how those items are faring, for reacting to "what" rather than only "how the
 * last action moved".
 *
 * <p>Item identity crosses the boundary as a registry id string.
 *
 * @param mainHandId        registry id held in the main hand, or empty for the bare hand
 * @param offHandId         registry id held in the off-hand, or empty
 * @param selectedSlot      the selected hotbar slot
 * @param usingItem         whether the player is using an item
 * @param useTicks          how long the current use has been running
 * @param useRemainingTicks how much longer the current use will run
 * @param blocking          whether the player is blocking
 * @param breakProgress     how far into breaking a block the player is, {@code 0} when nothing is being broken
 * @param durabilityLeft    durability remaining on the main hand item
 * @param durabilityMax     the item's full durability, or {@code 0} when it does not wear
 */
public record HeldItems(
    String mainHandId,
    String offHandId,
    int selectedSlot,
    boolean usingItem,
    int useTicks,
    int useRemainingTicks,
    boolean blocking,
    double breakProgress,
    int durabilityLeft,
    int durabilityMax
) {

    /** Nothing held, nothing in use. */
    public static final HeldItems EMPTY =
        new HeldItems("", "", 0, false, 0, 0, false, 0.0, 0, 0);

    /**
     * @param itemId a registry id
     * @return whether that item is in either hand
     */
    public boolean isHolding(String itemId) {
        // Uses exact equality. isHolding("") is true whenever either hand is bare.
        return mainHandId.equals(itemId) || offHandId.equals(itemId);
    }

    /**
     * @param fragment a fragment of the main-hand id
     * @return whether the main-hand id contains the fragment
     */
    public boolean mainHandContains(String fragment) {
        // An empty main-hand id never matches, even for an empty fragment.
        return !mainHandId.isEmpty() && mainHandId.contains(fragment);
    }

    /** Whether a block is being broken right now. */
    public boolean isMining() {
        return breakProgress > 0.0;
    }

    /** Whether the main-hand item has durability at all. */
    public boolean hasDurability() {
        return durabilityMax > 0;
    }

    /**
     * @return how much durability is left, {@code 1} when the item does not wear
     */
    public double durabilityFraction() {
        // The cast avoids integer division, which would give 0. Example: 250 left of 1000 gives
        // 0.25. A max of 0 or less reads as full.
        return durabilityMax <= 0 ? 1.0 : durabilityLeft / (double) durabilityMax;
    }

    /**
     * Whether the current use has at most the given number of ticks left.
     *
     * @param withinTicks how far from finishing still counts as "finishing"
     * @return whether the use is in its closing ticks
     */
    public boolean isFinishingUse(int withinTicks) {
        // A remaining count of 0 never counts as finishing. With withinTicks 5, remaining 3 is
        // true, and both 0 and 6 are false.
        return usingItem && useRemainingTicks > 0 && useRemainingTicks <= withinTicks;
    }
}
