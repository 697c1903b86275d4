// Stand-in for Minecraft 1.20.1 (not the real game): the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /** Blocks. */
    public static final Registry<Block> f_256975_ = new Registry<>();
    /** Items. */
    public static final Registry<Item> f_257033_ = new Registry<>();
    /** Particle types. */
    public static final Registry<ParticleType<?>> f_257034_ = new Registry<>();

    static {
        ParticleTypes.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
