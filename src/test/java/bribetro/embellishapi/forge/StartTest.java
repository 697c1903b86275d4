/*
 * Starts the mod once through ExampleClient.loadMod, over a temporary config folder seeded with an
 * API properties file, and keeps what the start printed. The tests then check the ready line and
 * the written module config, the refusal of a late module, and how a preset overrides the seeded
 * sliders while the saved file keeps unknown keys. The last test checks the forty-tick debug
 * report. All tests share the one started API, so the preset test puts the preset back to subtle
 * at its end.
 */
package bribetro.embellishapi.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.effect.EffectBudget;
import bribetro.embellishapi.example.ExampleClient;

/** The start through the @Mod class, late registration, presets, hook diagnosis. */
class StartTest {
    @TempDir
    static Path configDir;
    static String startOutput;

    @BeforeAll
    static void start() throws Exception {
        Path api = configDir.resolve("embellish/embellishapi.properties");
        Files.createDirectories(api.getParent());
        // The seed holds a master intensity of 1.7 for the subtle preset to override and a quality
        // that is not valid. It also holds an unknown key whose value contains '=', which must
        // survive a save unchanged.
        Files.writeString(api, String.join("\n", "performance.preset = subtle", "performance.master_intensity = 1.7",
                "performance.quality = bogus", "performance.debug_log = true", "other_mod.flag = a=b"));
        // Captured so the tests can search the start's printout after the fact.
        startOutput = TestModule.stdout(() -> {
            try {
                ExampleClient.loadMod(configDir, new TestModule(new TestModule.Probe("probe")));
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped here.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void clientSetupBootstrapsWritesConfigAndPrintsReady() throws Exception {
        assertTrue(EmbellishApi.isBootstrapped());
        // The counts match the single module, with its one probe, handed to loadMod.
        assertTrue(startOutput.contains("[Embellish API] ready on forge / Minecraft 1.20.1 - 1 module(s), 1 feature(s)"),
                startOutput);
        // The module's config file takes its name from modId "testmodule".
        assertTrue(Files.readString(configDir.resolve("embellish/testmodule.properties"))
                .contains("animation.probe.enabled = true"));
        // Every hook exists on the client, so none is reported missing.
        assertTrue(EmbellishApi.hooks().missing().isEmpty());
        assertTrue(!startOutput.contains("on this version"), startOutput);
    }

    @Test
    void lateRegistrationIsRefused() {
        // Once started, the API refuses any further module.
        assertThrows(IllegalStateException.class, () -> EmbellishApi.registerModule(new TestModule()));
    }

    @Test
    void presetOverridesSlidersAndFileKeepsUnknownKeysAndDefaults() throws Exception {
        // The file said 1.7; the subtle preset replaced it with 0.5 and also set camera shake to
        // 0.35.
        assertEquals(0.5, option("performance.master_intensity").get());
        assertEquals(0.35, option("performance.camera_shake_scale").get());
        // A count of 1 comes back as 0.5, equal to the subtle master intensity.
        assertEquals(0.5, budgetMultiplierProbe());
        // The bogus quality falls back to HIGH, and the save writes it back as "high".
        assertEquals(EffectBudget.Quality.HIGH, EmbellishApi.budget().quality());
        String saved = Files.readString(configDir.resolve("embellish/embellishapi.properties"));
        assertTrue(saved.contains("other_mod.flag = a=b"), saved);
        assertTrue(saved.contains("performance.quality = high"), saved);
        // Choosing CUSTOM leaves the sliders as they are; choosing a preset writes them.
        option("performance.preset").deserialise("custom");
        assertEquals(0.5, option("performance.master_intensity").get());
        option("performance.preset").deserialise("cinematic");
        assertEquals(1.6, option("performance.master_intensity").get());
        assertEquals(1.5, option("performance.camera_shake_scale").get());
        // Restores the preset the start applied, so tests that run after this one see the same
        // shared config.
        option("performance.preset").deserialise("subtle");
    }

    @Test
    void debugLogReportsEveryFortyTicksWithSilentHooks() {
        // A world must exist before ticking.
        ExampleClient.buildWorld();
        String log = TestModule.stdout(() -> {
            // Forty ticks give exactly one debug report.
            for (int i = 0; i < 40; i++) {
                ExampleClient.tick();
            }
        });
        assertEquals(1, log.lines().filter(line -> line.startsWith("[Embellish] ")).count(), log);
        assertTrue(log.contains("particles/2s, held=minecraft:iron_pickaxe, hand=identity, budget=HIGH"), log);
        // Only ticks ran here, with no render or HUD pass posted, so all six render hooks are
        // reported as silent.
        assertTrue(log.contains("NEVER FIRED=[HAND_RENDER, BODY_RENDER, CAMERA, FRAME, WORLD_GEOMETRY, HUD]"), log);
    }

    private static Option<?> option(String path) {
        // orElseThrow fails the test at once if no option has that path.
        return EmbellishApi.apiConfig().find(path).orElseThrow();
    }

    /** The budget's multiplier, read back through a count at zero distance. */
    private static double budgetMultiplierProbe() {
        return EmbellishApi.budget().scaleCount(1.0, 0.0);
    }
}
