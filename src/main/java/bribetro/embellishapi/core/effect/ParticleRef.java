package bribetro.embellishapi.core.effect;

/**
 * A host-neutral description of <em>which</em> particle an emitter should spawn. The core never touches a real engine
 * particle type: adapters map a {@code ParticleRef} to their engine's particle options. This keeps core pure.
 */
public sealed interface ParticleRef permits ParticleRef.Vanilla, ParticleRef.BlockDust, ParticleRef.ItemCrumb,
        ParticleRef.Tinted {

    /** A simple vanilla particle by its registry id, e.g. {@code "minecraft:poof"}. */
    record Vanilla(String id) implements ParticleRef {
        public Vanilla {
            // An id without a colon gets the minecraft namespace, so "poof" and "minecraft:poof"
            // make equal records. Any id containing a colon is kept as given, and a null id throws
            // NullPointerException here.
            if (id.indexOf(':') < 0) id = "minecraft:" + id;
        }
    }

    /**
     * A block-shard burst. The adapter turns the host block state into the engine's native block-particle options.
     */
    record BlockDust(Object blockState) implements ParticleRef {}

    /**
     * An item-crumb burst. The adapter turns the host item stack into the engine's native item-particle options.
     */
    record ItemCrumb(Object itemStack) implements ParticleRef {}

    /** A vanilla dust particle with a baked RGB tint and a scale. */
    record Tinted(float red, float green, float blue, float scale) implements ParticleRef {}

    // ---- common vanilla presets, so callers don't re-type ids ----------------------------------------------

    ParticleRef POOF = new Vanilla("minecraft:poof");
    ParticleRef CLOUD = new Vanilla("minecraft:cloud");
    ParticleRef SMOKE = new Vanilla("minecraft:smoke");
    ParticleRef ASH = new Vanilla("minecraft:ash");
    ParticleRef WHITE_ASH = new Vanilla("minecraft:white_ash");
    ParticleRef CRIT = new Vanilla("minecraft:crit");
    ParticleRef ENCHANTED_HIT = new Vanilla("minecraft:enchanted_hit");
    ParticleRef BUBBLE = new Vanilla("minecraft:bubble");
    ParticleRef BUBBLE_POP = new Vanilla("minecraft:bubble_pop");
    ParticleRef SPLASH = new Vanilla("minecraft:splash");
    ParticleRef FLAME = new Vanilla("minecraft:flame");
    ParticleRef SMALL_FLAME = new Vanilla("minecraft:small_flame");
    ParticleRef LAVA = new Vanilla("minecraft:lava");
    ParticleRef SOUL = new Vanilla("minecraft:soul");
    ParticleRef SNOWFLAKE = new Vanilla("minecraft:snowflake");
    ParticleRef END_ROD = new Vanilla("minecraft:end_rod");
    ParticleRef ELECTRIC_SPARK = new Vanilla("minecraft:electric_spark");
    ParticleRef FIREWORK = new Vanilla("minecraft:firework");
    ParticleRef SCULK_CHARGE_POP = new Vanilla("minecraft:sculk_charge_pop");
    ParticleRef WAX_OFF = new Vanilla("minecraft:wax_off");
    ParticleRef GUST = new Vanilla("minecraft:gust");
    ParticleRef SMALL_GUST = new Vanilla("minecraft:small_gust");
}
