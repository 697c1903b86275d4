/*
 * Resolves block ids to SurfaceMaterial through a fresh MaterialRegistry and checks the
 * precedence: override first, then exact id, then the longest matching keyword, with DEFAULT when
 * nothing matches. The second test shows that results are cached per normalised id, that null adds
 * no entry, and that replacing a material's profile changes what a profile lookup by id returns.
 */
package bribetro.embellishapi.core.material;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import bribetro.embellishapi.core.effect.ParticleRef;

/** MaterialRegistry resolution order, id normalisation and cache invalidation. */
class MaterialRegistryTest {

    @Test
    void resolutionOrderOverrideThenExactThenLongestKeyword() {
        MaterialRegistry registry = new MaterialRegistry();
        assertEquals(SurfaceMaterial.STONE, registry.resolve("  Stone"), "normalised to minecraft:stone");
        // red_sandstone contains sand, stone and sandstone; the longest of these, sandstone, maps
        // to SAND.
        assertEquals(SurfaceMaterial.SAND, registry.resolve("minecraft:red_sandstone"), "sandstone beats stone and sand");
        assertEquals(SurfaceMaterial.POWDER_SNOW, registry.resolve("mod:powder_snow_layer"));
        assertEquals(SurfaceMaterial.FOLIAGE, registry.resolve("minecraft:moss_carpet"), "exact beats keyword");
        assertEquals(SurfaceMaterial.WOOL, registry.resolve("mod:moss_carpet"));
        assertEquals(SurfaceMaterial.DEFAULT, registry.resolve("sandstone:thing"), "keywords match the path only");
        assertEquals(SurfaceMaterial.DEFAULT, registry.resolve(null));
        assertEquals(SurfaceMaterial.DEFAULT, registry.resolve(""));

        // Both keywords are four letters long and both occur in the path, so the tie goes to ICE,
        // which was registered first.
        registry.keyword(SurfaceMaterial.ICE, "abcd");
        registry.keyword(SurfaceMaterial.LAVA, "WXYZ");
        assertEquals(SurfaceMaterial.ICE, registry.resolve("mod:wxyz_abcd"), "equal length keeps registration order");

        registry.map(SurfaceMaterial.METAL, "mod:wxyz_abcd");
        assertEquals(SurfaceMaterial.METAL, registry.resolve("mod:wxyz_abcd"));
        assertEquals(SurfaceMaterial.STONE, registry.resolve("minecraft:stone"));
        // The override takes effect for an id that was already resolved and cached as STONE.
        registry.override("STONE", SurfaceMaterial.SLIME);
        assertEquals(SurfaceMaterial.SLIME, registry.resolve("minecraft:stone"), "override beats the cached exact id");
    }

    @Test
    void cacheIsKeyedByNormalisedIdAndClearable() {
        MaterialRegistry registry = new MaterialRegistry();
        // Stone and minecraft:stone share one cache entry and oak_planks takes a second; null adds
        // none, hence a size of 2.
        registry.resolve("Stone");
        registry.resolve("minecraft:stone");
        registry.resolve("mod:oak_planks");
        registry.resolve(null);
        assertEquals(2, registry.cacheSize());
        registry.clearCache();
        assertEquals(0, registry.cacheSize());

        MaterialProfile custom = MaterialProfile.of(ParticleRef.FLAME, 1, 0.1, 1);
        // profile() follows the id to WOOD and returns the replacement profile.
        registry.setProfile(SurfaceMaterial.WOOD, custom);
        assertEquals(custom, registry.profile("mod:oak_planks"));
        assertEquals(true, SurfaceMaterial.WOOD.tintsFromBlock(), "reads the built-in profile");
    }
}
