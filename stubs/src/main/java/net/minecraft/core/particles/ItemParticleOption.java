// Stand-in for Minecraft 1.20.1 (not the real game): item-textured particle options.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public record ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack)
        implements ParticleOptions {
}
