// Stand-in for Minecraft 1.20.1 (not the real game): the particle kinds this project names.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    /** Block dust. */
    public static final ParticleType<BlockParticleOption> f_123794_ =
            BuiltInRegistries.f_257034_.register("minecraft:block", new ParticleType<>());
    /** Item crumbs. */
    public static final ParticleType<ItemParticleOption> f_123752_ =
            BuiltInRegistries.f_257034_.register("minecraft:item", new ParticleType<>());
    public static final ParticleType<DustParticleOptions> DUST =
            BuiltInRegistries.f_257034_.register("minecraft:dust", new ParticleType<>());

    static {
        for (String id : new String[] {"poof", "cloud", "smoke", "ash", "white_ash", "crit", "enchanted_hit",
                "bubble", "bubble_pop", "splash", "flame", "small_flame", "lava", "soul", "snowflake", "end_rod",
                "electric_spark", "firework", "sculk_charge_pop", "wax_off", "gust", "small_gust"}) {
            BuiltInRegistries.f_257034_.register("minecraft:" + id, new SimpleParticleType());
        }
    }

    private ParticleTypes() {
    }

    /** Host side: loads this class, registering every kind. */
    public static void bootstrap() {
    }
}
