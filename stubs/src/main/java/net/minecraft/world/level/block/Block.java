// Stand-in for Minecraft 1.20.1 (not the real game): a block kind with its one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState state;

    public Block() {
        this(false, false);
    }

    /** Host side: air is nothing to stand on; a fluid block holds a fluid. */
    public Block(boolean air, boolean fluid) {
        state = new BlockState(this, air, fluid);
    }

    /** Host side: this block's state. */
    public BlockState defaultState() {
        return state;
    }
}
