package bribetro.embellishapi.core.material;

import bribetro.embellishapi.core.effect.ParticleRef;

/**
 * The material classes the engine distinguishes between. Each carries a {@link MaterialProfile}:
 * dust-based materials reuse the tinted block-break particle, while particle-based materials
 * emit mapped particles. {@link #WOOL} is silent.
 */
public enum SurfaceMaterial {
    /**
     * DEFAULT is what the registry returns for empty ids and for blocks no rule matches.
     */
    DEFAULT(MaterialProfile.blockDust(1.7, 0.16, 0.7)),
    GRASS(MaterialProfile.blockDust(3.5, 0.22, 0.8)),
    FOLIAGE(MaterialProfile.blockDust(2.9, 0.26, 0.5)),
    SAND(MaterialProfile.blockDust(4.6, 0.24, 1.15)),
    GRAVEL(MaterialProfile.blockDust(4.1, 0.20, 1.3)),
    DIRT(MaterialProfile.blockDust(2.9, 0.20, 0.9)),
    MUD(MaterialProfile.blockDust(3.8, 0.18, 1.05)),
    CLAY(MaterialProfile.blockDust(2.6, 0.17, 0.9)),
    STONE(MaterialProfile.blockDust(2.0, 0.15, 1.0)),
    DEEPSLATE(MaterialProfile.blockDust(2.2, 0.15, 1.05)),
    METAL(MaterialProfile.of(ParticleRef.ELECTRIC_SPARK, 1.2, 0.12, 0.8)),
    WOOD(MaterialProfile.blockDust(2.3, 0.16, 0.85)),
    SNOW(MaterialProfile.of(ParticleRef.SNOWFLAKE, 4.3, 0.24, 0.75)),
    POWDER_SNOW(MaterialProfile.of(ParticleRef.SNOWFLAKE, 6.5, 0.30, 0.6)),
    ICE(MaterialProfile.of(ParticleRef.SNOWFLAKE, 1.4, 0.14, 0.7)),
    NETHER(MaterialProfile.of(ParticleRef.ASH, 3.2, 0.20, 1.0)),
    SOUL(MaterialProfile.of(ParticleRef.SOUL, 2.3, 0.18, 0.9)),
    SCULK(MaterialProfile.of(ParticleRef.SCULK_CHARGE_POP, 1.7, 0.20, 0.8)),
    /**
     * Silent has a null particle, so tintsFromBlock is true, but its step count of 0 emits
     * nothing.
     */
    WOOL(MaterialProfile.silent()),
    GLASS(MaterialProfile.of(ParticleRef.WAX_OFF, 0.9, 0.12, 0.5)),
    SLIME(MaterialProfile.blockDust(1.7, 0.18, 0.4)),
    HONEY(MaterialProfile.blockDust(2.0, 0.16, 0.5)),
    WATER(MaterialProfile.of(ParticleRef.SPLASH, 4.3, 0.22, 0.6)),
    LAVA(MaterialProfile.of(ParticleRef.LAVA, 1.4, 0.14, 1.0));

    /**
     * Declaration order is values() order, which sets the iteration order of the registry's
     * profile map.
     */
    private final MaterialProfile defaultProfile;

    SurfaceMaterial(MaterialProfile defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    public MaterialProfile defaultProfile() {
        return defaultProfile;
    }

    /** Whether this material uses the tinted block-break dust (colour follows the block state). */
    public boolean tintsFromBlock() {
        // This reads the built-in profile, so a profile replaced through the registry does not
        // change the result.
        return defaultProfile.usesBlockDust();
    }
}
