/*
 * Builds a module in place of a client mod, with its own feature registry and config spec, and an
 * optional fault that breaks every call to features(). Static helpers drive the game through stub
 * classes. One redirects System.out around an action; the others post Forge render-stage and HUD
 * events on the event bus and read back what the stub buffers and canvas hold. Probe implements
 * every animation and HUD interface, returning fixed transforms and values. It also records the
 * context, hand state, tick count and reset count it received, so tests can tell which passes
 * reached it.
 */
package bribetro.embellishapi.forge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import bribetro.embellishapi.EmbellishModule;
import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.feature.BodyAnimation;
import bribetro.embellishapi.core.feature.CameraAnimation;
import bribetro.embellishapi.core.feature.Feature;
import bribetro.embellishapi.core.feature.FeatureCategory;
import bribetro.embellishapi.core.feature.FeatureRegistry;
import bribetro.embellishapi.core.feature.FovAnimation;
import bribetro.embellishapi.core.feature.HandAnimation;
import bribetro.embellishapi.core.feature.HudElement;
import bribetro.embellishapi.core.feature.Stability;
import bribetro.embellishapi.core.hud.HudCanvas;

/** A module a test hands in, as another mod would, and the output it captures. */
final class TestModule implements EmbellishModule {
    final FeatureRegistry features = new FeatureRegistry("test");
    final ConfigSpec config = new ConfigSpec("Test module");
    /** When set, asking for the features throws it, breaking whatever pass asks. */
    RuntimeException fault;

    /**
     * Features are registered in the order given; with no arguments the module has none, as in the
     * late-registration test.
     */
    TestModule(Feature... registered) {
        for (Feature feature : registered) {
            features.register(feature);
        }
    }

    @Override
    public String modId() {
        return "testmodule";
    }

    @Override
    public String displayName() {
        return "Test module";
    }

    @Override
    public FeatureRegistry features() {
        // The fault stays set, so every later call throws too, until a test clears it.
        if (fault != null) {
            throw fault;
        }
        return features;
    }

    @Override
    public ConfigSpec config() {
        return config;
    }

    /** Runs an action with System.out captured; returns what was printed. */
    static String stdout(Runnable action) {
        // Kept so the original stream can be put back.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so each println lands in the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a throwing action leaves System.out as it was; its exception
            // still propagates and nothing is returned.
            System.setOut(old);
        }
        return out.toString();
    }

    /** Posts every level stage of a frame; returns how many vertices the buffers now hold. */
    static int renderWorld() {
        Minecraft client = Minecraft.m_91087_();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            // Each stage gets a fresh PoseStack, so no transform carries from one stage to the
            // next.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(),
                    client.f_91063_.m_109153_()));
        }
        // Sums the vertex lists of every buffer in the drawn map; this method clears none of them.
        return client.m_91269_().m_110104_().drawn.values().stream().mapToInt(List::size).sum();
    }

    /** Posts a HUD pass; returns what it drew. */
    static List<String> hud() {
        // The size matches the stub client's gui size of 427 by 240.
        GuiGraphics graphics = new GuiGraphics(427, 240);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        // The canvas's own list, one line per draw call, in the order drawn.
        return graphics.drawn;
    }

    /** A feature using every hook, recording what reached it; its tick runs {@link #onTick}. */
    static class Probe extends Feature implements HandAnimation, BodyAnimation, CameraAnimation, FovAnimation,
            HudElement {
        /**
         * A no-op by default; tests replace it to act inside a tick.
         */
        Consumer<EmbContext> onTick = context -> { };
        EmbContext seen;
        HandState hand;
        int ticks;
        int resets;
        boolean failHud;

        Probe(String id, FeatureCategory category, Stability stability) {
            super(id, category, stability);
        }

        Probe(String id) {
            this(id, FeatureCategory.ANIMATION, Stability.STABLE);
        }

        @Override
        public String description() {
            return "Probe " + id();
        }

        @Override
        public void onClientTick(EmbContext context) {
            // Only the latest context is kept, overwritten on every tick.
            seen = context;
            ticks++;
            onTick.accept(context);
        }

        @Override
        public void reset() {
            resets++;
        }

        @Override
        public void applyHand(HandState state, HandTransform out, EmbContext context) {
            hand = state;
            // Fixed amounts, a 0.1 shift on x and 10 degrees about y, so a test can find them in
            // the rendered result.
            out.translate(0.1, 0, 0).rotate(0, 10, 0);
        }

        @Override
        public void applyBody(BodyState state, BodyTransform out, EmbContext context) {
            // Turns the right arm 30 degrees about x and lifts the body by 1.
            out.rotate(BodyTransform.Part.RIGHT_ARM, 30, 0, 0).translate(BodyTransform.Part.BODY, 0, 1, 0);
        }

        @Override
        public double cameraPitch(EmbContext context, double partialTick) {
            return 2.0;
        }

        @Override
        public double cameraRoll(EmbContext context, double partialTick) {
            return 3.0;
        }

        @Override
        public double modifyFov(double fovModifier, EmbContext context, double partialTick) {
            // Scales whatever modifier arrives, so 1.0 comes out as 1.5.
            return fovModifier * 1.5;
        }

        @Override
        public void drawHud(HudCanvas canvas, EmbContext context) {
            // Throws before drawing, so a failing pass adds nothing to the canvas.
            if (failHud) {
                throw new IllegalStateException("hud fault");
            }
            canvas.fill(1, 2, 3, 4, 0xFF00FF00);
        }
    }
}
