/*
 * Registers small Feature subclasses in a FeatureRegistry and checks the config toggles it defines
 * and how it dispatches tick, frame, HUD, hand and FOV calls. It also checks how the registry
 * takes a feature out of service when it throws or needs a missing hook. Every Probe appends
 * id:phase to the shared log and can be set to throw in one phase, so the log shows exactly which
 * features each registry call reached, in order. A feature's enabled flag takes effect only after
 * defineOptions has created its option. context builds an EmbContext that is either fresh or
 * updated with a player and a world probe, which decides whether tick runs at all.
 */
package bribetro.embellishapi.core.feature;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import bribetro.embellishapi.core.anim.CameraShake;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.client.PlayerSnapshot;
import bribetro.embellishapi.core.client.WorldProbe;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.effect.EffectBudget;
import bribetro.embellishapi.core.event.EventBus;
import bribetro.embellishapi.core.hud.HudCanvas;
import bribetro.embellishapi.core.material.MaterialRegistry;
import bribetro.embellishapi.core.math.Vec;
import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.core.platform.HookStatus;

/** FeatureRegistry option definition, per-feature fault isolation and hook-based unavailability. */
class FeatureRegistryTest {

    /**
     * A field of the test instance read by every Probe, which is an inner class; JUnit creates a
     * new instance per test method, so each test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    class Probe extends Feature {
        /**
         * The phase that makes hit throw; the empty default matches none of the phase names the
         * overrides pass.
         */
        String failIn = "";
        boolean defaultOn;
        Hook hook;

        Probe(String id, FeatureCategory category, Stability stability) {
            super(id, category, stability);
        }

        Probe failIn(String phase) {
            failIn = phase;
            return this;
        }

        /**
         * Logs before throwing, so a call that fails still appears in the log.
         */
        void hit(String phase) {
            log.add(id() + ":" + phase);
            if (phase.equals(failIn)) {
                throw new IllegalStateException("boom");
            }
        }

        @Override
        public String description() {
            return "about " + id();
        }

        @Override
        public Hook requiredHook() {
            return hook;
        }

        @Override
        protected boolean enabledByDefault() {
            // Lets a test ask for default-on; the registration test expects planned features to
            // ignore it.
            return defaultOn || super.enabledByDefault();
        }

        @Override
        public void onRegister(EventBus bus) {
            super.onRegister(bus);
            hit("register");
        }

        @Override
        public void onClientTick(EmbContext context) {
            hit("tick");
        }

        @Override
        public void onClientFrame(EmbContext context, double partialTicks, double frameDelta) {
            hit("frame");
        }

        @Override
        public void reset() {
            hit("reset");
        }
    }

    /**
     * HUD capability only, which makes the feature depend on the HUD hook.
     */
    class Hud extends Probe implements HudElement {
        Hud(String id) {
            super(id, FeatureCategory.QOL, Stability.STABLE);
        }

        @Override
        public void drawHud(HudCanvas canvas, EmbContext context) {
            hit("hud");
        }
    }

    /**
     * Carries both the HUD and the hand capability, used to show which capability's hook the
     * registry checks.
     */
    class HandHud extends Hud implements HandAnimation {
        HandHud(String id) {
            super(id);
        }

        @Override
        public void applyHand(HandState state, HandTransform out, EmbContext context) {
            hit("hand");
        }
    }

    class Fov extends Probe implements FovAnimation {
        final double mul;
        final double add;

        Fov(String id, double mul, double add) {
            super(id, FeatureCategory.CAMERA, Stability.STABLE);
            this.mul = mul;
            this.add = add;
        }

        /**
         * Returns fovModifier * mul + add so the registry's FOV chain can be traced as plain
         * arithmetic.
         */
        @Override
        public double modifyFov(double fovModifier, EmbContext context, double partialTick) {
            hit("fov");
            return fovModifier * mul + add;
        }
    }

    private static EmbContext context(boolean ready) {
        EmbContext context = new EmbContext(new EventBus("t"), new EffectBudget(), new MaterialRegistry(),
            new CameraShake(), new Random(1));
        if (ready) {
            // The proxy returns true for isLoaded and false for any other call; together with a
            // player passed to update, it makes the context ready for tick.
            WorldProbe world = (WorldProbe) Proxy.newProxyInstance(WorldProbe.class.getClassLoader(),
                new Class<?>[] {WorldProbe.class}, (proxy, method, args) -> method.getName().equals("isLoaded"));
            PlayerSnapshot player = new PlayerSnapshot(1, Vec.ZERO, Vec.ZERO, 0f, 0f, true, false, false, false,
                false, false, false, false, false, false, 0, 1.6, 0, 20, 20, 0, 0f, 0f, 0, "", null, 0, 0f, 0, 20);
            context.update(player, world, null, 1.0);
        }
        return context;
    }

    @Test
    void registrationAndOptionDefinition() {
        FeatureRegistry registry = new FeatureRegistry("test");
        Probe cam = registry.register(new Probe("cam_fx", FeatureCategory.CAMERA, Stability.STABLE));
        // Experimental and planned features differ only in stability; planned is registered but
        // not counted as runnable, so two of the three count.
        Probe exp = registry.register(new Probe("exp", FeatureCategory.ANIMATION, Stability.EXPERIMENTAL));
        Probe planned = registry.register(new Probe("planned", FeatureCategory.ANIMATION, Stability.PLANNED));
        planned.defaultOn = true;
        // A duplicate id throws and leaves no QOL entry behind.
        assertThrows(IllegalArgumentException.class,
            () -> registry.register(new Probe("exp", FeatureCategory.QOL, Stability.STABLE)));
        assertTrue(registry.inCategory(FeatureCategory.QOL).isEmpty(), "a rejected feature leaves no entry");
        assertEquals(2, registry.countRunnable());

        // Before defineOptions no enabled option exists, so a runnable feature reads as enabled
        // and setEnabled has nothing to store into.
        assertTrue(exp.isEnabled(), "runnable and no option yet");
        exp.setEnabled(false);
        assertTrue(exp.isEnabled(), "setEnabled before defineOptions is dropped");

        ConfigSpec spec = new ConfigSpec("test");
        registry.defineOptions(spec);
        List<ConfigSpec.Category> categories = spec.categories();
        // Categories come out animation before camera even though cam_fx registered first, and the
        // animation description counts the planned feature separately.
        assertEquals(List.of("animation", "camera"), categories.stream().map(ConfigSpec.Category::id).toList());
        assertEquals("1 available, 1 planned", categories.get(0).description());
        assertEquals("1 features", categories.get(1).description());

        // Toggles live at category.id.enabled; the stable feature defaults on and the experimental
        // one off.
        assertEquals(true, spec.find("camera.cam_fx.enabled").orElseThrow().get());
        assertEquals(false, spec.find("animation.exp.enabled").orElseThrow().get());
        Option.BoolOption plannedToggle = (Option.BoolOption) spec.find("animation.planned.enabled").orElseThrow();
        assertFalse(plannedToggle.get(), "planned features default off even when asked otherwise");
        assertFalse(exp.isEnabled());
        exp.setEnabled(true);
        assertTrue(exp.isEnabled());

        // Neither setEnabled nor writing the option directly can turn a planned feature on.
        planned.setEnabled(true);
        assertFalse(plannedToggle.get(), "setEnabled is a no-op for planned features");
        plannedToggle.set(true);
        assertFalse(planned.isEnabled(), "planned is never enabled whatever the stored value");

        // displayName splits on underscores, drops the empty pieces left by leading, doubled or
        // trailing ones, and capitalises each word.
        assertEquals("Cam Fx", cam.displayName());
        assertEquals("Falling Leaves", new Probe("_falling__leaves_", FeatureCategory.QOL,
            Stability.STABLE).displayName());
    }

    @Test
    void throwingFeatureIsDisabledForTheSessionWhileOthersRun() {
        FeatureRegistry registry = new FeatureRegistry("test");
        // bad throws on its first tick and good only in reset; off is disabled, planned never
        // runs, and noreg fails registration.
        Probe bad = registry.register(new Probe("bad", FeatureCategory.QOL, Stability.STABLE).failIn("tick"));
        Probe good = registry.register(new Probe("good", FeatureCategory.QOL, Stability.STABLE).failIn("reset"));
        Probe off = registry.register(new Probe("off", FeatureCategory.QOL, Stability.STABLE));
        Probe planned = registry.register(new Probe("planned", FeatureCategory.QOL, Stability.PLANNED));
        registry.register(new Probe("noreg", FeatureCategory.QOL, Stability.STABLE).failIn("register"));
        registry.defineOptions(new ConfigSpec("test"));
        off.setEnabled(false);

        // onRegister runs in registration order for every feature that is not planned, including
        // the disabled one; noreg's throw makes it unavailable, with the phase and the exception
        // as its reason.
        registry.registerAll(new EventBus("t"));
        assertEquals(List.of("bad:register", "good:register", "off:register", "noreg:register"), log);
        assertTrue(good.isRegistered());
        assertFalse(planned.isRegistered());
        assertEquals("onRegister: java.lang.IllegalStateException: boom", registry.unavailableReason("noreg"));

        log.clear();
        // A fresh context has no player or world yet, so tick does nothing.
        registry.tick(context(false));
        assertTrue(log.isEmpty(), "tick is a no-op until the context is ready");

        EmbContext ready = context(true);
        // Over two ticks and a frame, bad is called once and then dropped, while off, planned and
        // noreg are skipped, so only good keeps running.
        registry.tick(ready);
        registry.tick(ready);
        registry.frame(ready, 0.5, 1.0);
        assertEquals(List.of("bad:tick", "good:tick", "good:tick", "good:frame"), log);
        assertEquals("onClientTick: java.lang.IllegalStateException: boom", registry.unavailableReason("bad"));

        log.clear();
        // Reset reaches all five features, including planned and the two unavailable ones, and
        // good's throw in reset does not mark it unavailable.
        registry.resetAll();
        assertEquals(5, log.size(), "reset runs for planned and unavailable features too");
        assertFalse(registry.isUnavailable("good"), "a failing reset is ignored");

        registry.clearUnavailable();
        log.clear();
        // After clearUnavailable, bad and noreg run again, and frame runs even with a context that
        // is not ready; off stays skipped.
        registry.frame(context(false), 0, 1);
        assertEquals(List.of("bad:frame", "good:frame", "noreg:frame"), log, "frame has no ready guard");
    }

    @Test
    void missingHooksMakeDependentFeaturesUnavailable() {
        FeatureRegistry registry = new FeatureRegistry("test");
        registry.register(new HandHud("hand_hud"));
        // register returns the feature, so failIn is set after registration; the
        // applyHandAnimations call below makes it throw once and fault.
        registry.register(new HandHud("faulted")).failIn("hand");
        registry.applyHandAnimations(null, new HandTransform(), context(false));
        registry.register(new Hud("hud"));
        registry.register(new Fov("fov", 1, 0));
        registry.register(new Probe("plain", FeatureCategory.QOL, Stability.STABLE));
        HandHud explicit = registry.register(new HandHud("explicit"));
        explicit.hook = Hook.HUD;
        // HUD and CAMERA are reported missing, so the HUD element, the FOV feature and the feature
        // that names HUD as its required hook all become unavailable.
        HookStatus status = new HookStatus();
        status.markMissing(Hook.HUD, "mixin refused");
        status.markMissing(Hook.CAMERA, "no target");
        registry.applyHookStatus(status);

        assertEquals(Set.of("faulted", "hud", "fov", "explicit"), registry.unavailableFeatures().keySet());
        assertEquals("needs HUD drawing, which this Minecraft version does not expose (mixin refused)",
            registry.unavailableReason("hud"));
        assertTrue(registry.unavailableReason("faulted").startsWith("applyHand: "), "available hooks clear nothing");
        assertNull(registry.unavailableReason("hand_hud"), "only the first capability's hook is checked");

        log.clear();
        // Only hand_hud is still available, so it alone draws and animates; the probes never touch
        // the null canvas or hand state.
        registry.drawHud(null, context(false));
        registry.applyHandAnimations(null, new HandTransform(), context(false));
        assertEquals(List.of("hand_hud:hud", "hand_hud:hand"), log);
    }

    @Test
    void fovChainPassesEachResultOnAndSkipsFaultyAndDisabled() {
        FeatureRegistry registry = new FeatureRegistry("test");
        // Expected chain: 1.0 doubles to 2.0, broken throws and is skipped, plus_one gives 3.0,
        // and disabled, which would multiply by 100, is off. On the second call broken is already
        // unavailable, so 2.0 becomes 4.0 and then 5.0.
        registry.register(new Fov("double", 2, 0));
        registry.register(new Fov("broken", 1, 0)).failIn("fov");
        registry.register(new Fov("plus_one", 1, 1));
        Fov disabled = registry.register(new Fov("disabled", 100, 0));
        registry.defineOptions(new ConfigSpec("test"));
        disabled.setEnabled(false);

        assertEquals(3.0, registry.applyFov(1.0, context(false), 0));
        assertTrue(registry.isUnavailable("broken"));
        assertEquals(5.0, registry.applyFov(2.0, context(false), 0));
    }
}
