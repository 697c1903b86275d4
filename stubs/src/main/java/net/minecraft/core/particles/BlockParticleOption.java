// Stand-in for Minecraft 1.20.1 (not the real game): block-textured particle options.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state)
        implements ParticleOptions {
}
