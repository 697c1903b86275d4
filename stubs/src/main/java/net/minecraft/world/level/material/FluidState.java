// Stand-in for Minecraft 1.20.1 (not the real game): the fluid in a block.
package net.minecraft.world.level.material;

public record FluidState(boolean empty) {
    /** Whether no fluid is held. */
    public boolean m_76178_() {
        return empty;
    }
}
