// Stand-in for Minecraft 1.20.1 (not the real game): a block state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final boolean air;
    private final FluidState fluid;

    public BlockState(Block block, boolean air, boolean fluid) {
        this.block = block;
        this.air = air;
        this.fluid = new FluidState(!fluid);
    }

    /** Whether this is air. */
    public boolean m_60795_() {
        return air;
    }

    /** The block. */
    public Block m_60734_() {
        return block;
    }

    /** The fluid held. */
    public FluidState m_60819_() {
        return fluid;
    }
}
