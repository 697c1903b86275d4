/*
 * Resolves block id strings to a SurfaceMaterial and then to that material's MaterialProfile. Ids
 * are normalised first, so lookups and rules agree on case, whitespace and namespace. Each result
 * is memoised in the cache. Every rule-changing method (override, map, keyword) empties the cache
 * so later lookups see the new rules. Profiles sit in a separate map that is read at call time, so
 * changing a profile never touches the cache.
 */
package bribetro.embellishapi.core.material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps block ids to {@link SurfaceMaterial}s and material {@link MaterialProfile}s. Resolved
 * materials are cached per normalised block id.
 *
 * <p>Resolution order: explicit overrides, then exact block ids, then keywords (longest first),
 * then {@link SurfaceMaterial#DEFAULT}. Keywords are matched on the block's path only
 * (namespace stripped).
 */
public final class MaterialRegistry {
    /**
     * Pairs a lowercase substring with the material it selects when found in a block path.
     */
    private record KeywordRule(String keyword, SurfaceMaterial material) {
    }

    private final Map<String, SurfaceMaterial> exact = new HashMap<>();
    private final Map<String, SurfaceMaterial> overrides = new HashMap<>();
    private final List<KeywordRule> keywordRules = new ArrayList<>();
    private final Map<String, SurfaceMaterial> cache = new HashMap<>();
    private final Map<SurfaceMaterial, MaterialProfile> profiles = new LinkedHashMap<>();

    /**
     * Seeds a profile for every enum constant before the built-in rules are registered, so profile
     * lookups find an entry even for materials no rule maps to.
     */
    public MaterialRegistry() {
        for (SurfaceMaterial material : SurfaceMaterial.values()) {
            profiles.put(material, material.defaultProfile());
        }
        registerDefaults();
    }

    /** Resolves a block id to a material; cached, so the text rules run once per block type. */
    public SurfaceMaterial resolve(String blockId) {
        // Checked before normalise, which would fail on null; these ids are never cached.
        if (blockId == null || blockId.isEmpty()) {
            return SurfaceMaterial.DEFAULT;
        }
        // Example: "Stone" normalises to "minecraft:stone", misses the cache, and is found in the
        // exact map as STONE.
        return cache.computeIfAbsent(normalise(blockId), this::computeMaterial);
    }

    public MaterialProfile profile(String blockId) {
        return profile(resolve(blockId));
    }

    public MaterialProfile profile(SurfaceMaterial material) {
        return profiles.getOrDefault(material, material.defaultProfile());
    }

    private SurfaceMaterial computeMaterial(String id) {
        SurfaceMaterial override = overrides.get(id);
        if (override != null) {
            return override;
        }
        // Exact ids beat keywords, so "minecraft:mud_bricks" resolves to DIRT even though its path
        // contains the MUD keyword "mud".
        SurfaceMaterial direct = exact.get(id);
        if (direct != null) {
            return direct;
        }
        // Normalised ids always contain a colon, so this drops the namespace, e.g.
        // "minecraft:oak_planks" becomes "oak_planks".
        String path = id.substring(id.indexOf(':') + 1);
        // The first match wins, and the list is kept longest-first, so "iron_trapdoor" (13 chars)
        // selects METAL before "trapdoor" can select WOOD.
        for (KeywordRule rule : keywordRules) {
            if (path.contains(rule.keyword())) {
                return rule.material();
            }
        }
        return SurfaceMaterial.DEFAULT;
    }

    /** Always wins over exact ids and keywords. */
    public void override(String blockId, SurfaceMaterial material) {
        // Without clearing, a block resolved before this call would keep its old cached material.
        overrides.put(normalise(blockId), material);
        cache.clear();
    }

    /**
     * A later mapping of the same id replaces the earlier one in the exact map.
     */
    public void map(SurfaceMaterial material, String... blockIds) {
        for (String blockId : blockIds) {
            exact.put(normalise(blockId), material);
        }
        cache.clear();
    }

    /**
     * Keywords are lowercased but not trimmed, and they are tested against the path only.
     */
    public void keyword(SurfaceMaterial material, String... keywords) {
        for (String keyword : keywords) {
            keywordRules.add(new KeywordRule(keyword.toLowerCase(Locale.ROOT), material));
        }
        // List.sort is stable, so keywords of equal length keep registration order, e.g. "stone"
        // (STONE) stays behind "sculk" (SCULK) and "glass" (GLASS).
        keywordRules.sort((a, b) -> Integer.compare(b.keyword().length(), a.keyword().length()));
        cache.clear();
    }

    /**
     * The cache holds materials rather than profiles, so it does not need clearing here.
     */
    public void setProfile(SurfaceMaterial material, MaterialProfile profile) {
        profiles.put(material, profile);
    }

    public void clearCache() {
        cache.clear();
    }

    public int cacheSize() {
        return cache.size();
    }

    private static String normalise(String blockId) {
        // Example: " Dirt " becomes "minecraft:dirt"; an id that already has a namespace keeps it.
        String lower = blockId.toLowerCase(Locale.ROOT).trim();
        return lower.indexOf(':') < 0 ? "minecraft:" + lower : lower;
    }

    /** Built-in block ids and keywords. */
    private void registerDefaults() {
        map(SurfaceMaterial.GRASS, "grass_block", "podzol", "mycelium", "rooted_dirt");
        map(SurfaceMaterial.DIRT, "dirt", "coarse_dirt", "dirt_path", "farmland", "mud_bricks");
        map(SurfaceMaterial.MUD, "mud", "muddy_mangrove_roots");
        map(SurfaceMaterial.CLAY, "clay");
        map(SurfaceMaterial.SAND, "sand", "red_sand", "suspicious_sand", "soul_sand_valley");
        map(SurfaceMaterial.GRAVEL, "gravel", "suspicious_gravel");
        map(SurfaceMaterial.SOUL, "soul_sand", "soul_soil");
        map(SurfaceMaterial.POWDER_SNOW, "powder_snow");
        map(SurfaceMaterial.SNOW, "snow", "snow_block");
        map(SurfaceMaterial.WATER, "water", "bubble_column");
        map(SurfaceMaterial.LAVA, "lava", "magma_block");
        map(SurfaceMaterial.SLIME, "slime_block");
        map(SurfaceMaterial.HONEY, "honey_block");
        map(SurfaceMaterial.METAL, "anvil", "chipped_anvil", "damaged_anvil", "chain", "iron_bars",
            "lightning_rod", "cauldron", "hopper", "rail", "powered_rail", "detector_rail",
            "activator_rail", "bell", "heavy_core");
        map(SurfaceMaterial.NETHER, "netherrack", "nether_bricks", "crimson_nylium", "warped_nylium",
            "nether_wart_block", "warped_wart_block", "soul_fire", "gilded_blackstone", "ancient_debris");
        map(SurfaceMaterial.FOLIAGE, "moss_block", "moss_carpet", "pink_petals", "short_grass",
            "tall_grass", "fern", "large_fern", "hanging_roots", "vine", "azalea", "flowering_azalea");
        map(SurfaceMaterial.STONE, "stone", "cobblestone", "andesite", "diorite", "granite", "calcite",
            "tuff", "bedrock", "obsidian", "crying_obsidian", "amethyst_block", "budding_amethyst");
        map(SurfaceMaterial.DEEPSLATE, "deepslate", "cobbled_deepslate", "reinforced_deepslate");

        // Registration order only decides ties between keywords of equal length; length ordering
        // comes from the sort in keyword.
        keyword(SurfaceMaterial.POWDER_SNOW, "powder_snow");
        keyword(SurfaceMaterial.DEEPSLATE, "deepslate");
        keyword(SurfaceMaterial.SOUL, "soul_");
        keyword(SurfaceMaterial.SCULK, "sculk");
        keyword(SurfaceMaterial.WOOL, "wool", "carpet", "_bed", "moss_carpet");
        keyword(SurfaceMaterial.GLASS, "glass", "amethyst_cluster", "_pane");
        keyword(SurfaceMaterial.METAL, "iron_", "copper", "gold_block", "netherite", "raw_iron", "raw_gold", "raw_copper", "waxed_",
            "iron_trapdoor", "copper_trapdoor");
        keyword(SurfaceMaterial.SNOW, "snow");
        keyword(SurfaceMaterial.SAND, "sandstone", "sand");
        keyword(SurfaceMaterial.GRAVEL, "gravel");
        keyword(SurfaceMaterial.NETHER, "blackstone", "basalt", "nether", "crimson", "warped", "quartz");
        keyword(SurfaceMaterial.MUD, "mud");
        keyword(SurfaceMaterial.ICE, "ice");
        keyword(SurfaceMaterial.FOLIAGE, "leaves", "moss", "grass", "sapling", "flower", "mushroom", "bamboo", "cactus", "kelp", "lily");
        keyword(SurfaceMaterial.WOOD, "planks", "_log", "_wood", "stripped_", "fence", "door", "trapdoor",
            "barrel", "chest", "bookshelf", "crafting_table", "scaffolding", "ladder", "sign");
        keyword(SurfaceMaterial.STONE, "stone", "brick", "cobbled", "prismarine", "terracotta", "concrete",
            "ore", "purpur", "end_stone", "dripstone", "tuff", "slab", "stairs", "wall");
        keyword(SurfaceMaterial.DIRT, "dirt", "farmland", "podzol");
    }
}
