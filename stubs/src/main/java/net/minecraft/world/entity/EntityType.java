// Stand-in for Minecraft 1.20.1 (not the real game): an entity kind, knowing its id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType<T extends Entity>(ResourceLocation id) {
    public EntityType(String id) {
        this(ResourceLocation.m_135820_(id));
    }

    /** The id of a kind. */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return type.id;
    }
}
