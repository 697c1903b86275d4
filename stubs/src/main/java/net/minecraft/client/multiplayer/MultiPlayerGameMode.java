// Stand-in for Minecraft 1.20.1 (not the real game): the block-breaking state.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public boolean destroying;
    public int destroyStage = -1;

    /** Whether a block is being broken. */
    public boolean m_105296_() {
        return destroying;
    }

    /** The break stage, 0 to 9, or -1. */
    public int m_287167_() {
        return destroyStage;
    }
}
