// Stand-in for Minecraft 1.20.1 (not the real game): a typed key such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    /** The key's id. */
    public ResourceLocation m_135782_() {
        return location;
    }
}
