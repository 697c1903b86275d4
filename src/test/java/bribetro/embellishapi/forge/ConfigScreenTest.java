/*
 * Checks the Embellish settings screen as it is opened from the Forge mod list, and checks that a
 * hook the platform reports missing keeps its feature idle and greyed out. The static setup
 * registers a module with a plain feature carrying extra options, a hand feature and two planned
 * probes. It then bootstraps through a platform that passes every call to a real
 * ForgeClientPlatform, except that hooks() also marks HAND_RENDER missing. The bootstrap's stdout
 * is kept for the first test. The screen tests find widgets by label prefix, press or slide them,
 * and read back labels, f_93623_ flags, tooltips, option values and the saved properties file.
 */
package bribetro.embellishapi.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.bridge.gui.EmbellishConfigScreen;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.effect.EffectBudget;
import bribetro.embellishapi.core.feature.Feature;
import bribetro.embellishapi.core.feature.FeatureCategory;
import bribetro.embellishapi.core.feature.Stability;
import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.core.platform.HookStatus;
import bribetro.embellishapi.platform.ClientPlatform;
import bribetro.embellishapi.example.ExampleClient;

/** The settings screen from the mod list, and its path for a hook the game lacks. */
class ConfigScreenTest {
    @TempDir
    static Path configDir;
    static final Minecraft CLIENT = Minecraft.m_91087_();
    static final TestModule.Probe HAND = new TestModule.Probe("hand");
    /**
     * It is captured during setup, since the missing-hook line is printed while bootstrapping.
     */
    static String startOutput;

    /** A feature with a slider, an integer slider and an enum besides its toggle. */
    static final Feature PLAIN = new Feature("plain", FeatureCategory.ANIMATION, Stability.STABLE) {
        @Override
        public String description() {
            return "A plain feature.";
        }

        @Override
        public void defineOptions(ConfigSpec.Category category) {
            // Calling super keeps the base options, which give the Enabled row that the screen
            // test toggles and Reset restores.
            super.defineOptions(category);
            // The range 0.5 to 2.0 with a default of 1.0 is what turns a slider position of 0.4
            // into 1.1 in the screen test.
            category.decimal("plain.strength", 1.0, 0.5, 2.0, "How strong.");
            category.integer("plain.count", 3, 0, 10, "");
            category.enumeration("plain.quality", EffectBudget.Quality.HIGH, "");
        }
    };

    @BeforeAll
    static void start() throws Exception {
        // The roadmap probe is the only QOL feature, which is why the root shows Quality of Life
        // as planned and greys it.
        EmbellishApi.registerModule(new TestModule(PLAIN, HAND,
                new TestModule.Probe("planned", FeatureCategory.ANIMATION, Stability.PLANNED),
                new TestModule.Probe("roadmap", FeatureCategory.QOL, Stability.PLANNED)));
        // A client without the hand hook: the platform reports it missing at start.
        FMLPaths.CONFIGDIR.set(configDir);
        ClientPlatform forge = new ForgeClientPlatform("1.20.1");
        startOutput = TestModule.stdout(() -> EmbellishApi.bootstrap(new ClientPlatform() {
            @Override
            public String loaderId() {
                return forge.loaderId();
            }

            @Override
            public String minecraftVersion() {
                return forge.minecraftVersion();
            }

            @Override
            public boolean isModLoaded(String modId) {
                return forge.isModLoaded(modId);
            }

            @Override
            public Path configDirectory() {
                return forge.configDirectory();
            }

            @Override
            public boolean isDevelopment() {
                return forge.isDevelopment();
            }

            @Override
            public HookStatus hooks() {
                // Only HAND_RENDER is marked missing, on top of the status Forge returns, so every
                // other hook keeps Forge's answer.
                HookStatus status = forge.hooks();
                status.markMissing(Hook.HAND_RENDER, "no hand renderer");
                return status;
            }
        }));
        ExampleClient.loadMod(configDir);
        ExampleClient.buildWorld();
    }

    @Test
    void aMissingHookIsReportedAtStartAndItsFeaturesStayIdle() {
        assertTrue(startOutput.contains("[Embellish API] no first-person hand rendering on this version: "
                + "no hand renderer"), startOutput);
        assertTrue(EmbellishApi.unavailableReason("hand").startsWith("needs first-person hand rendering"));
        // Turning on debug_log makes the ticks below print the state summary that the regex then
        // searches.
        EmbellishApi.apiConfig().find("performance.debug_log").orElseThrow().deserialise("true");
        String log = TestModule.stdout(() -> {
            // Forty ticks are run with their output captured; the hand feature must stay at zero
            // ticks throughout.
            for (int i = 0; i < 40; i++) {
                ExampleClient.tick();
            }
        });
        assertEquals(0, HAND.ticks);
        // (?s) lets .* span lines, and the pattern needs hand as a whole word after
        // "UNAVAILABLE=[" with no closing bracket before it.
        assertTrue(log.matches("(?s).*, UNAVAILABLE=\\[[^]]*\\bhand\\b.*"), log);
    }

    @Test
    void screenNavigatesEditsGreysBlockedFeaturesAndSavesOnDone() throws Exception {
        Screen parent = new Screen(Component.m_237113_("Mods")) { };
        CLIENT.m_91152_(parent);
        Screen screen = ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(CLIENT, parent);
        CLIENT.m_91152_(screen);
        // Category rows show a feature count in parentheses, while Quality of Life, holding only a
        // planned feature, shows [planned] instead.
        assertEquals(List.of("Embellish", "Performance  (6)", "Tooltips  (3)", "Animation & Visual Feedback  (6)",
                "Quality of Life  [planned]", "Off", "Reset", "Done"), texts(screen));
        // A feature alone in its category is greyed at the root too, its On/Off with it.
        AbstractWidget roadmap = row(screen, "Quality of Life");
        assertEquals("On the roadmap, not implemented yet.", roadmap.tooltip());
        // Neither the roadmap row nor the first Off button may have f_93623_ set, the same state
        // as the greyed rows checked below.
        assertFalse(roadmap.f_93623_ || row(screen, "Off").f_93623_);

        press(screen, "Animation");
        assertEquals("Embellish > Animation & Visual Feedback", texts(screen).get(0));
        AbstractWidget hand = row(screen, "Hand  [unavailable]");
        assertFalse(hand.f_93623_);
        assertTrue(hand.tooltip().startsWith("needs first-person hand rendering"));
        AbstractWidget planned = row(screen, "Planned  [planned]");
        assertFalse(planned.f_93623_);
        assertEquals("On the roadmap, not implemented yet.", planned.tooltip());

        press(screen, "Plain  [on]");
        ((AbstractSliderButton) row(screen, "Strength: 1.00")).slideTo(0.4);
        // The slider at 0.4 of the 0.5 to 2.0 range gives 0.5 + 0.4 × 1.5 = 1.1, and the option
        // already holds that value before any save.
        assertEquals(1.1, PLAIN_OPTION("strength"), 1e-9);
        ((AbstractSliderButton) row(screen, "Count: 3")).slideTo(0.35);
        // The count slider at 0.35 of the 0 to 10 range gives 3.5, shown as 4; pressing the enum
        // row steps high to ultra.
        press(screen, "Quality: high");
        assertTrue(texts(screen).containsAll(List.of("Strength: 1.10", "Count: 4", "Quality: ultra")));
        // Switching the feature off greys its other options, and pressing again turns it back on,
        // so the save below keeps it enabled.
        press(screen, "Enabled: ON");
        assertFalse(row(screen, "Count: 4").f_93623_);
        press(screen, "Enabled: OFF");

        // Two presses of Back go from the feature page to the category and then to the root.
        press(screen, "< Back");
        press(screen, "< Back");
        assertEquals("Embellish", texts(screen).get(0));
        press(screen, "Done");
        // Done returns to the mod-list parent and writes the module's properties, with keys
        // prefixed by the animation category.
        assertSame(parent, CLIENT.f_91080_);
        String saved = Files.readString(configDir.resolve("embellish/testmodule.properties"));
        assertTrue(saved.contains("animation.plain.strength = 1.1"), saved);
        assertTrue(saved.contains("animation.plain.quality = ultra"), saved);

        // The same screen object is reopened; Reset on the feature page brings every row, Enabled
        // included, back to its default.
        CLIENT.m_91152_(screen);
        press(screen, "Animation");
        press(screen, "Plain");
        press(screen, "Reset");
        assertTrue(texts(screen).containsAll(List.of("Enabled: ON", "Strength: 1.00", "Count: 3", "Quality: high")));
    }

    @Test
    void theWheelScrollsAListThatOverflowsAndPassesOnOtherwise() {
        Screen screen = new EmbellishConfigScreen(null);
        // The screen is set up at height 142 so that only three of the four root rows fit; height
        // 240 is restored without re-initialising, so the list stays paged.
        CLIENT.guiHeight = 142;
        CLIENT.m_91152_(screen);
        CLIENT.guiHeight = 240;
        assertEquals("Embellish   1-3 / 4", texts(screen).get(0));
        // A wheel delta of -3 scrolls down, but with one hidden row the window can only move to
        // 2-4.
        assertTrue(screen.m_6050_(0, 0, -3));
        assertEquals("Embellish   2-4 / 4", texts(screen).get(0));
        assertTrue(texts(screen).contains("Animation & Visual Feedback  (6)"));
        // At the end of the list the wheel still reports the event as used, though the window does
        // not move.
        assertTrue(screen.m_6050_(0, 0, -1));
        assertEquals("Embellish   2-4 / 4", texts(screen).get(0));
        screen.init(CLIENT, 427, 240);
        // Re-initialised at 427 by 240, every row fits, so the wheel is not consumed and the call
        // returns false.
        assertFalse(screen.m_6050_(0, 0, 1));
    }

    /**
     * Reads the plain feature's option from the first registered module's config, under its
     * animation-prefixed key.
     */
    private static double PLAIN_OPTION(String key) {
        return (Double) EmbellishApi.modules().get(0).config().find("animation.plain." + key).orElseThrow().get();
    }

    private static List<String> texts(Screen screen) {
        return screen.widgets().stream().map(AbstractWidget::text).toList();
    }

    /**
     * Returns the first widget whose label starts with the prefix, and fails with the full label
     * list so that a changed label shows at once.
     */
    private static AbstractWidget row(Screen screen, String prefix) {
        return screen.widgets().stream().filter(widget -> widget.text().startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError(prefix + " not in " + texts(screen)));
    }

    private static void press(Screen screen, String prefix) {
        ((Button) row(screen, prefix)).press();
    }
}
