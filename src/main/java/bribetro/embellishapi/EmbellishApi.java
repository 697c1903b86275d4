package bribetro.embellishapi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.random.RandomGenerator;

import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.anim.CameraShake;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.EntityProbe;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.client.HeldItems;
import bribetro.embellishapi.core.client.LookTarget;
import bribetro.embellishapi.core.client.PlayerSnapshot;
import bribetro.embellishapi.core.client.WorldProbe;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.config.ConfigStore;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.decal.DecalPool;
import bribetro.embellishapi.core.effect.EffectBudget;
import bribetro.embellishapi.core.effect.ParticleSink;
import bribetro.embellishapi.core.event.EventBus;
import bribetro.embellishapi.core.event.events.ClientLifecycleEvents;
import bribetro.embellishapi.core.hud.HudCanvas;
import bribetro.embellishapi.core.material.MaterialRegistry;
import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.core.platform.HookStatus;
import bribetro.embellishapi.core.text.FloatingTextPool;
import bribetro.embellishapi.platform.ClientPlatform;
import bribetro.embellishapi.platform.Platform;

/**
 * Shared runtime for every loader and every module.
 *
 * <p>The API owns the pieces that would otherwise be duplicated - the event bus, the particle
 * budget, the material registry and the camera-shake sources. Modules own only their own
 * content, which keeps them small.
 *
 * <p>Per-frame state (player, blocks, particle sink) lives in {@link EmbContext}; loader
 * entry points fill it and this class orchestrates what runs.
 */
public final class EmbellishApi {

    public static final String MOD_ID = "embellishapi";
    public static final String NAME = "Embellish API";

    public static final int API_VERSION = 1;

    private static final EventBus BUS = new EventBus("embellish");
    private static final EffectBudget BUDGET = new EffectBudget();
    private static final MaterialRegistry MATERIALS = new MaterialRegistry();
    private static final CameraShake CAMERA_SHAKE = new CameraShake();
    private static final DecalPool DECALS = new DecalPool(256);
    private static final FloatingTextPool FLOATING_TEXT = new FloatingTextPool(96);
    private static final RandomGenerator RANDOM = new Random();

    /**
     * Registration order is the order every per-tick and per-frame loop runs in.
     */
    private static final List<EmbellishModule> MODULES = new ArrayList<>();
    private static final List<ConfigStore> STORES = new ArrayList<>();
    /**
     * The context wraps the same shared instances that the accessors return.
     */
    private static final EmbContext CONTEXT = new EmbContext(BUS, BUDGET, MATERIALS, CAMERA_SHAKE, RANDOM);

    private static ConfigSpec apiConfig;
    private static Option.EnumOption<EffectBudget.Quality> qualityOption;
    private static Option.DoubleOption masterIntensityOption;
    private static Option.BoolOption adaptiveOption;
    private static Option.DoubleOption cameraShakeScaleOption;
    private static final HandTransform HAND_TRANSFORM = new HandTransform();
    private static final double[] CAMERA_ANGLES = new double[3];
    private static final BodyTransform BODY_TRANSFORM = new BodyTransform();
    private static Option.BoolOption debugLogOption;
    private static Option.EnumOption<Preset> presetOption;
    private static Option.BoolOption tooltipDurabilityOption;
    private static Option.BoolOption tooltipFoodOption;
    private static Option.BoolOption tooltipCountOption;

    /**
     * A named bundle of the two sliders: master intensity and camera shake scale.
     *
     * <p>Choosing a preset writes the underlying two values, so nothing else reads a different
     * source of truth - the sliders remain independently adjustable for anyone who wants custom.
     */
    public enum Preset {
        /** Leaves the two sliders as they are. */
        CUSTOM(-1.0, -1.0),
        SUBTLE(0.5, 0.35),
        BALANCED(1.0, 1.0),
        CINEMATIC(1.6, 1.5);

        private final double intensity;
        private final double shake;

        Preset(double intensity, double shake) {
            this.intensity = intensity;
            this.shake = shake;
        }

        public boolean isCustom() {
            return this == CUSTOM;
        }
    }
    /**
     * -1 marks "not toggled off"; any value of 0 or more is the intensity to restore.
     */
    private static double intensityBeforeToggle = -1.0;
    private static int debugTicks;
    private static long lastReportedParticles;
    private static String lastHandTransform = "identity";
    private static boolean bootstrapped;
    /**
     * This placeholder only collects marks until bootstrap replaces it with the platform's status.
     */
    private static HookStatus hooks =
            new HookStatus();

    private EmbellishApi() {
    }

    public static EventBus bus() {
        return BUS;
    }

    public static EffectBudget budget() {
        return BUDGET;
    }

    public static MaterialRegistry materials() {
        return MATERIALS;
    }

    public static CameraShake cameraShake() {
        return CAMERA_SHAKE;
    }

    public static DecalPool decals() {
        return DECALS;
    }

    public static FloatingTextPool floatingText() {
        return FLOATING_TEXT;
    }

    public static EmbContext context() {
        return CONTEXT;
    }

    /** Loaded modules, in registration order. */
    public static List<EmbellishModule> modules() {
        // This returns a copy, so callers cannot add or remove modules through it.
        return List.copyOf(MODULES);
    }

    /**
     * The reason a feature is not active, or null if it is.
     *
     * <p>Looked up from whichever module owns the feature.
     */
    public static String unavailableReason(String featureId) {
        // The first module, in registration order, that returns a non-null reason wins. If none
        // does, the result is null.
        for (EmbellishModule module : MODULES) {
            String reason = module.features().unavailableReason(featureId);
            if (reason != null) {
                return reason;
            }
        }
        return null;
    }

    /**
     * Reports a platform hook firing. Loader entry points call this from the real callback.
     */
    public static void hookFired(Hook hook) {
        hooks.markFired(hook);
    }

    public static HookStatus hooks() {
        return hooks;
    }

    public static boolean isBootstrapped() {
        return bootstrapped;
    }

    /** The {@code embellish} folder inside the loader's config directory. */
    public static Path configDirectory() {
        return Platform.configDirectory().resolve("embellish");
    }

    /**
     * Registers a module. Must be called before bootstrap.
     *
     * <p>Registration order is the order modules run in.
     */
    public static void registerModule(EmbellishModule module) {
        // After bootstrap the module list is fixed and late registration throws.
        if (bootstrapped) {
            throw new IllegalStateException(
                    "Embellish is already bootstrapped; register " + module.modId() + " earlier");
        }
        MODULES.add(module);
    }

    /**
     * Starts the whole stack, with every module already registered. Later calls do nothing.
     *
     * <p>Order: platform services first, then shared API config, then each module's own config,
     * then the modules themselves.
     */
    public static void bootstrap(ClientPlatform platform) {
        // Repeat calls return before touching Platform or any config.
        if (bootstrapped) {
            return;
        }
        Platform.set(platform);

        apiConfig = new ConfigSpec(NAME);
        ConfigSpec.Category performance = apiConfig.category(
                "performance", "Performance",
                "Shared by every Embellish module. Turning these down thins all effects at once.");
        qualityOption = performance.enumeration("quality",
                EffectBudget.Quality.HIGH,
                "Particle quality preset. Sets the per-tick particle ceiling.");
        masterIntensityOption = performance.intensity("master_intensity",
                "Master multiplier applied to every effect. 0 disables all of them.");
        adaptiveOption = performance.bool("adaptive", true,
                "Automatically thin effects out when frame times get long.");
        // The allowed range is 0 to 2, and every preset's shake value falls inside it.
        cameraShakeScaleOption = performance.decimal("camera_shake_scale", 1.0, 0.0, 2.0,
                "Master multiplier for all camera shake. 0 disables it entirely, "
                        + "for anyone who finds screen movement uncomfortable.");
        presetOption = performance.enumeration("preset", Preset.BALANCED,
                "Shorthand for the two sliders below: subtle, balanced or cinematic. "
                        + "Choosing one overwrites them; custom leaves them alone.");
        ConfigSpec.Category tooltips = apiConfig.category(
                "tooltips", "Tooltips",
                "Extra lines on item tooltips. Text only, no rendering involved.");
        tooltipDurabilityOption = tooltips.bool("durability", true, "Show remaining durability as a number, not just a bar.");
        tooltipFoodOption = tooltips.bool("food", true, "Show how much hunger and saturation a food restores.");
        tooltipCountOption = tooltips.bool("inventory_count", true, "Show how many of the item you are carrying in total.");
        debugLogOption = performance.bool("debug_log", false,
                "Print a one-line summary to the log every two seconds: particles spawned, "
                        + "the current hand transform, and anything that has crashed. "
                        + "Use this to check an effect is actually running before you go tuning its numbers.");

        qualityOption.onChange(BUDGET::setQuality);
        masterIntensityOption.onChange(BUDGET::setGlobalMultiplier);
        adaptiveOption.onChange(BUDGET::setAdaptive);
        presetOption.onChange(EmbellishApi::applyPreset);

        // The API's own file is registered first and is named after MOD_ID.
        registerStore(apiConfig, MOD_ID);
        for (EmbellishModule module : MODULES) {
            module.onBootstrap();
            // Options must be defined before registerStore loads the file, or their saved values
            // would never be read.
            module.features().defineOptions(module.config());
            registerStore(module.config(), module.modId());
        }

        // This runs after every store has loaded. A non-custom preset therefore overwrites the
        // loaded master intensity and shake scale on each start, so hand-edited slider values only
        // survive under CUSTOM.
        applyPreset(presetOption.get());
        // This must follow applyPreset so the budget picks up the intensity the preset just wrote,
        // not the value read from disk.
        applyBudgetOptions();

        // Now that the platform is up, work out what it cannot do before anything registers
        // features against it.
        hooks = platform.hooks();
        for (Hook hook : hooks.missing()) {
            System.out.println("[Embellish API] no " + hook.description()
                    + " on this version: " + hooks.reason(hook));
        }
        for (EmbellishModule module : MODULES) {
            module.features().applyHookStatus(hooks);
        }

        for (EmbellishModule module : MODULES) {
            module.features().registerAll(BUS);
            module.onReady();
        }

        // This is set only at the very end, so registerModule still accepts calls while bootstrap
        // runs. A module registering another from onBootstrap or onReady would add to MODULES
        // while it is being iterated, which the ArrayList iterator rejects.
        bootstrapped = true;
        System.out.println("[Embellish API] ready on " + platform.loaderId()
                + " / Minecraft " + platform.minecraftVersion()
                + " - " + MODULES.size() + " module(s), " + totalFeatureCount() + " feature(s)");
    }

    private static void registerStore(ConfigSpec spec, String fileName) {
        ConfigStore store = new ConfigStore(spec, configDirectory().resolve(fileName + ".properties"));
        store.load();
        // Saving straight after loading writes back every defined option, so newly added options
        // appear in the file with their defaults.
        store.save();
        STORES.add(store);
    }

    /** Pushes a preset's two values into the sliders. Custom does nothing: it means hands off. */
    private static void applyPreset(Preset preset) {
        // A null preset is ignored, the same as CUSTOM.
        if (preset == null || preset.isCustom()) {
            return;
        }
        masterIntensityOption.set(preset.intensity);
        cameraShakeScaleOption.set(preset.shake);
    }

    /**
     * Turns every visual effect off, or back to how it was before it was turned off.
     *
     * <p>Driving it through the existing master intensity means nothing else needs to know the
     * toggle exists - every effect already multiplies by that value.
     *
     * @return true if effects are now on
     */
    public static boolean toggleAllEffects() {
        // Before bootstrap there is no option to drive, so nothing changes and this reports off.
        if (masterIntensityOption == null) {
            return false;
        }
        // A negative saved value, or an intensity raised since (a preset or reload), means effects
        // are not toggled off. The first call stores the current intensity and zeroes it; the next
        // call restores it and clears the mark.
        if (intensityBeforeToggle < 0 || masterIntensityOption.asDouble() > 0) {
            intensityBeforeToggle = masterIntensityOption.asDouble();
            masterIntensityOption.set(0.0);
            return false;
        }
        masterIntensityOption.set(intensityBeforeToggle);
        intensityBeforeToggle = -1.0;
        return true;
    }

    public static boolean tooltipDurability() {
        // This is false before bootstrap has created the option.
        return tooltipDurabilityOption != null && tooltipDurabilityOption.isTrue();
    }

    public static boolean tooltipFood() {
        return tooltipFoodOption != null && tooltipFoodOption.isTrue();
    }

    public static boolean tooltipCount() {
        return tooltipCountOption != null && tooltipCountOption.isTrue();
    }

    private static void applyBudgetOptions() {
        BUDGET.setQuality(qualityOption.get());
        BUDGET.setGlobalMultiplier(masterIntensityOption.get());
        BUDGET.setAdaptive(adaptiveOption.get());
    }

    /** Total feature count across every module. */
    public static int totalFeatureCount() {
        return MODULES.stream().mapToInt(module -> module.features().count()).sum();
    }

    /**
     * Reloads every config from disk and reapplies it, resetting feature-owned state.
     */
    public static void reloadConfig() {
        // Configs reload from disk, then the budget is updated, then feature state is cleared, and
        // only then listeners are told. The preset is not reapplied here.
        STORES.forEach(ConfigStore::load);
        applyBudgetOptions();
        MODULES.forEach(module -> module.features().resetAll());
        BUS.post(new ClientLifecycleEvents.ConfigReloaded());
    }

    /** Saves every config. */
    public static void saveConfig() {
        STORES.forEach(ConfigStore::save);
    }

    public static ConfigSpec apiConfig() {
        return apiConfig;
    }

    /**
     * Per-tick entry point. Loaders call this with the current player, world and particle sink;
     * everything else is owned here.
     */
    public static void clientTick(PlayerSnapshot player, WorldProbe world, ParticleSink sink) {
        if (!bootstrapped) {
            return;
        }

        // The budget is reset before any feature can spend from it this tick. Shake, decals and
        // floating text advance one tick even when the context is not ready, so they keep running
        // down with no player.
        BUDGET.beginTick();
        CAMERA_SHAKE.tick(1.0);
        DECALS.tick(1.0);
        FLOATING_TEXT.tick(1.0);

        CONTEXT.update(player, world, sink, 1.0);
        // With no ready context, no tick event or feature tick runs, and the debug counter does
        // not advance either.
        if (!CONTEXT.isReady()) {
            return;
        }

        BUS.post(new ClientLifecycleEvents.Tick(CONTEXT));
        for (EmbellishModule module : MODULES) {
            module.features().tick(CONTEXT);
        }

        debugTick();
    }

    /**
     * Prints a summary every 40 ticks (two seconds) while the debug log option is on.
     */
    private static void debugTick() {
        if (debugLogOption == null || !debugLogOption.isTrue()) {
            return;
        }
        // The summary prints on the 40th ready tick after the last report.
        if (++debugTicks < 40) {
            return;
        }
        debugTicks = 0;

        long particles = BUDGET.totalGranted();
        // totalGranted is cumulative, so the report shows the difference since the last one. For
        // example, 1200 then 1500 reports 300.
        long delta = particles - lastReportedParticles;
        lastReportedParticles = particles;

        StringBuilder line = new StringBuilder("[Embellish] ")
                .append(delta).append(" particles/2s")
                .append(", held=").append(CONTEXT.heldItems().mainHandId().isEmpty()
                        ? "(empty)" : CONTEXT.heldItems().mainHandId())
                .append(", hand=").append(lastHandTransform)
                .append(", budget=").append(BUDGET.quality())
                .append(" x").append(String.format("%.2f", BUDGET.adaptiveScale()))
                .append(", frame=").append(String.format("%.1fms", BUDGET.smoothedFrameMs()));

        // Hooks that have never fired, so a tester sees which effects cannot appear.
        Set<Hook> silent = hooks.silent();
        if (!silent.isEmpty()) {
            line.append(", NEVER FIRED=").append(silent);
        }
        // Features each module has marked unavailable.
        for (EmbellishModule module : MODULES) {
            if (!module.features().unavailableFeatures().isEmpty()) {
                line.append(", UNAVAILABLE=").append(module.features().unavailableFeatures().keySet());
            }
        }
        System.out.println(line);
    }

    /**
     * Per-frame entry point, at the loader's render hook. Passes the frame delta in ticks and
     * updates the adaptive budget from measured frame time.
     */
    public static void clientFrame(double partialTicks, float cameraYaw, float cameraPitch) {
        if (!bootstrapped) {
            return;
        }
        hooks.markFired(Hook.FRAME);
        CONTEXT.updateFrameAngles(cameraYaw, cameraPitch);

        long now = System.nanoTime();
        // The first frame has no previous timestamp, so it assumes 16 ms instead of measuring from
        // zero. After that the value is the wall time since the previous clientFrame call.
        double frameMs = lastFrameNanos == 0 ? 16.0 : (now - lastFrameNanos) / 1_000_000.0;
        lastFrameNanos = now;
        BUDGET.noteFrameTime(frameMs);

        // This converts milliseconds to ticks at 50 ms per tick. For example, a 25 ms frame gives
        // 0.5 and a 16 ms frame gives 0.32.
        double frameDelta = frameMs / 50.0;
        BUS.post(new ClientLifecycleEvents.Frame(CONTEXT, partialTicks, frameDelta));
        for (EmbellishModule module : MODULES) {
            module.features().frame(CONTEXT, partialTicks, frameDelta);
        }
    }

    /**
     * A value of 0 means no frame has been measured yet.
     */
    private static long lastFrameNanos;

    /** Applies every loaded module's hand animations onto the held-item transform. */
    public static HandTransform handTransform(
            HandState state) {
        // One shared instance is reset and returned on every call, so callers must use it before
        // the next call overwrites it.
        HAND_TRANSFORM.reset();
        if (!bootstrapped || !CONTEXT.isReady()) {
            return HAND_TRANSFORM;
        }
        for (EmbellishModule module : MODULES) {
            module.features().applyHandAnimations(state, HAND_TRANSFORM, CONTEXT);
        }
        // The string is built only while debug logging is on, so normal frames skip the toString.
        if (debugLogOption != null && debugLogOption.isTrue()) {
            lastHandTransform = HAND_TRANSFORM.isIdentity() ? "identity" : HAND_TRANSFORM.toString();
        }
        return HAND_TRANSFORM;
    }

    /**
     * Applies every loaded module's body animations.
     */
    public static BodyTransform bodyTransform(
            BodyState state) {
        BODY_TRANSFORM.reset();
        if (!bootstrapped || !CONTEXT.isReady()) {
            return BODY_TRANSFORM;
        }
        for (EmbellishModule module : MODULES) {
            module.features().applyBodyAnimations(state, BODY_TRANSFORM, CONTEXT);
        }
        return BODY_TRANSFORM;
    }

    /** Applies every loaded module's camera-angle contribution, shake included. */
    public static double[] cameraAngleOffsets(double partialTick) {
        // The hook is marked before the bootstrap check, so it counts as fired even before
        // bootstrap or with no player. Hook.FRAME in clientFrame is only marked after bootstrap.
        hooks.markFired(Hook.CAMERA);
        // This array is shared and reused on every call. Index 0 is yaw, 1 is pitch and 2 is roll,
        // matching the shake offsets added below.
        CAMERA_ANGLES[0] = 0.0;
        CAMERA_ANGLES[1] = 0.0;
        CAMERA_ANGLES[2] = 0.0;
        if (!bootstrapped || !CONTEXT.isReady()) {
            return CAMERA_ANGLES;
        }

        // Shared shake, scaled by the camera_shake_scale option; a scale of 0 turns it off.
        double shakeScale = cameraShakeScaleOption == null ? 1.0 : cameraShakeScaleOption.asDouble();
        if (shakeScale > 0 && CAMERA_SHAKE.isActive()) {
            // The base factors are 2.6, 2.2 and 1.8, times the scale. At CINEMATIC's 1.5 the yaw
            // factor is 3.9.
            CAMERA_ANGLES[0] += CAMERA_SHAKE.yawOffset(2.6 * shakeScale, partialTick);
            CAMERA_ANGLES[1] += CAMERA_SHAKE.pitchOffset(2.2 * shakeScale, partialTick);
            CAMERA_ANGLES[2] += CAMERA_SHAKE.rollOffset(1.8 * shakeScale, partialTick);
        }

        // Modules add on top of the shared shake, in registration order.
        for (EmbellishModule module : MODULES) {
            module.features().applyCameraAngles(CONTEXT, partialTick, CAMERA_ANGLES);
        }
        return CAMERA_ANGLES;
    }

    /** Applies every loaded module's FOV contribution. Identity with no modules loaded. */
    public static double fovModifier(double baseModifier, double partialTick) {
        hooks.markFired(Hook.CAMERA);
        if (!bootstrapped || !CONTEXT.isReady()) {
            return baseModifier;
        }
        double modifier = baseModifier;
        // Each module receives the previous module's result, so registration order can change the
        // final FOV.
        for (EmbellishModule module : MODULES) {
            modifier = module.features().applyFov(modifier, CONTEXT, partialTick);
        }
        return modifier;
    }

    /** Draws every loaded module's HUD. No-op with nothing loaded. */
    public static void drawHud(HudCanvas canvas) {
        if (!bootstrapped || !CONTEXT.isReady()) {
            return;
        }
        for (EmbellishModule module : MODULES) {
            module.features().drawHud(canvas, CONTEXT);
        }
    }

    /**
     * Publishes the interaction snapshot: held items, look target and nearby entities.
     */
    public static void updateInteraction(HeldItems heldItems,
                                         LookTarget lookTarget, EntityProbe entities) {
        // This is not gated on bootstrap and always replaces the stored snapshot.
        CONTEXT.updateInteraction(heldItems, lookTarget, entities);
    }

    /** Clears world-bound state (shake, decals, floating text, feature state) without dropping config. */
    public static void worldChanged(String dimensionId) {
        CAMERA_SHAKE.reset();
        DECALS.clear();
        FLOATING_TEXT.clear();
        MODULES.forEach(module -> module.features().resetAll());
        BUS.post(new ClientLifecycleEvents.WorldChanged(dimensionId));
    }

    public static void disconnected() {
        CAMERA_SHAKE.reset();
        DECALS.clear();
        FLOATING_TEXT.clear();
        // Unlike worldChanged, a disconnect also drops the player from the context.
        CONTEXT.clearPlayer();
        MODULES.forEach(module -> module.features().resetAll());
        BUS.post(new ClientLifecycleEvents.Disconnected());
    }
}
