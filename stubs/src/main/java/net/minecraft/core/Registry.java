// Stand-in for Minecraft 1.20.1 (not the real game): a registry mapping ids to values.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    /** Host side: registers a value under an id such as "minecraft:stone". */
    public <V extends T> V register(String id, V value) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        byId.put(key, value);
        byValue.put(value, key);
        return value;
    }

    /** The id of a value, null when it is not registered. */
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /** The value under an id, if any. */
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }
}
