/*
 * Maps each ParticleRef variant to the particle options Minecraft spawns, and returns null for any
 * variant or handle it cannot use. Vanilla ids go through two static maps shared by all callers:
 * hits in SIMPLE_CACHE come straight back, and ids in UNAVAILABLE return null without a registry
 * lookup. invalidate() empties both maps, so the next call looks each id up again.
 */
package bribetro.embellishapi.bridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import bribetro.embellishapi.core.effect.ParticleRef;

/**
 * Turns a {@link ParticleRef} into a {@link ParticleOptions}. Simple particle ids
 * are cached, and ids that did not resolve are remembered so they are not looked
 * up again.
 */
public final class ParticleResolver {

    private static final Map<String, ParticleOptions> SIMPLE_CACHE = new HashMap<>();
    /**
     * Negative cache: once an id fails, it keeps returning null until invalidate() runs, even if
     * that id becomes registered later.
     */
    private static final Map<String, Boolean> UNAVAILABLE = new HashMap<>();

    private ParticleResolver() {
    }

    public static ParticleOptions resolve(ParticleRef ref) {
        if (ref instanceof ParticleRef.Vanilla vanilla) {
            return resolveSimple(vanilla.id());
        }
        if (ref instanceof ParticleRef.BlockDust dust) {
            return resolveBlockDust(dust.blockState());
        }
        if (ref instanceof ParticleRef.ItemCrumb crumb) {
            return resolveItemCrumb(crumb.itemStack());
        }
        if (ref instanceof ParticleRef.Tinted tinted) {
            return resolveTinted(tinted);
        }
        // Any other ParticleRef variant resolves to null, which McParticleSink treats as nothing
        // to spawn.
        return null;
    }

    private static ParticleOptions resolveSimple(String id) {
        ParticleOptions cached = SIMPLE_CACHE.get(id);
        if (cached != null) {
            return cached;
        }
        if (UNAVAILABLE.containsKey(id)) {
            return null;
        }
        Optional<ParticleType<?>> type =
                BuiltInRegistries.f_257034_.m_6612_(ResourceLocation.m_135820_(id));
        // Only a registered type that is itself a ParticleOptions can be used without parameters.
        // A type that needs parameters ends up in UNAVAILABLE, the same as an unknown id.
        if (type.isPresent() && type.get() instanceof ParticleOptions options) {
            SIMPLE_CACHE.put(id, options);
            return options;
        }
        UNAVAILABLE.put(id, Boolean.TRUE);
        return null;
    }

    private static ParticleOptions resolveBlockDust(Object handle) {
        // Handles are plain Object so core carries no Minecraft type. Anything other than a
        // BlockState gives null.
        if (handle instanceof BlockState state) {
            return new BlockParticleOption(ParticleTypes.f_123794_, state);
        }
        return null;
    }

    private static ParticleOptions resolveItemCrumb(Object handle) {
        // An ItemStack handle is used as it is; any other handle gives null.
        if (handle instanceof ItemStack stack) {
            return new ItemParticleOption(ParticleTypes.f_123752_, stack);
        }
        if (handle instanceof Item item) {
            // ItemParticleOption takes a stack, not an item.
            return new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(item));
        }
        return null;
    }

    private static ParticleOptions resolveTinted(ParticleRef.Tinted tinted) {
        // Not cached here; every call goes to TintedDustFactory with the ref's colour and scale.
        return TintedDustFactory.create(tinted.red(), tinted.green(), tinted.blue(), tinted.scale());
    }

    public static void invalidate() {
        SIMPLE_CACHE.clear();
        UNAVAILABLE.clear();
    }
}
