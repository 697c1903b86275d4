package bribetro.embellishapi.core.client;

/**
 * Read-only access to the parts of the world an effect may sample.
 *
 * <p>An effect does not hold a level; it asks through this and keeps nothing.
 */
public interface WorldProbe {

    /** A probe that knows nothing, used when no world is available. */
    WorldProbe EMPTY = new WorldProbe() {
        @Override
        public String blockIdAt(int x, int y, int z) {
            // With no world, every block reads as an empty id, a null state, air and no fluid.
            return "";
        }

        @Override
        public Object blockStateAt(int x, int y, int z) {
            return null;
        }

        @Override
        public boolean isAirAt(int x, int y, int z) {
            return true;
        }

        @Override
        public boolean isFluidAt(int x, int y, int z) {
            return false;
        }

        @Override
        public int lightAt(int x, int y, int z) {
            // Reports full light (15) everywhere, so light-gated effects behave as in daylight.
            return 15;
        }

        @Override
        public long gameTime() {
            // Game time is frozen at 0, so anything timed from it does not advance.
            return 0L;
        }

        @Override
        public String dimensionId() {
            return "";
        }

        @Override
        public boolean isLoaded() {
            // Returning false makes EmbContext.isReady() false while this probe is in use.
            return false;
        }
    };

    /**
     * @param x the block's coordinate
     * @param y the block's coordinate
     * @param z the block's coordinate
     * @return the registry id of the block there
     */
    String blockIdAt(int x, int y, int z);

    /**
     * The block state there, as an opaque object.
     *
     * @param x the block's coordinate
     * @param y the block's coordinate
     * @param z the block's coordinate
     * @return the block state there, possibly {@code null}
     */
    Object blockStateAt(int x, int y, int z);

    /**
     * @param x the block's coordinate
     * @param y the block's coordinate
     * @param z the block's coordinate
     * @return whether the block there is air
     */
    boolean isAirAt(int x, int y, int z);

    /**
     * @param x the block's coordinate
     * @param y the block's coordinate
     * @param z the block's coordinate
     * @return whether there is fluid at the block
     */
    boolean isFluidAt(int x, int y, int z);

    /**
     * @param x the block's coordinate
     * @param y the block's coordinate
     * @param z the block's coordinate
     * @return the light level at that block
     */
    int lightAt(int x, int y, int z);

    /**
     * @return the world's game time in ticks
     */
    long gameTime();

    /**
     * @return the dimension's id, or empty when no world is available
     */
    String dimensionId();

    /**
     * @return whether a world is loaded behind this probe
     */
    boolean isLoaded();
}
