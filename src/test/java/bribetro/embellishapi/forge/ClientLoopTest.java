/*
 * Runs the example client through whole ticks on a test Minecraft world and checks what features
 * see and do. The static setup loads the mod once with a module holding two probe features, and it
 * records every Tick, WorldChanged and Disconnected event into one shared list. The mod, the bus
 * and the config outlive each test, so the per-test setup rebuilds the world, resets both probes'
 * tick handlers to no-ops and puts master intensity back to 1.0. A test sets a probe's onTick to
 * act inside the tick and calls ExampleClient.tick(). It then inspects the probe, the event list,
 * the level's particles or the player's chat.
 */
package bribetro.embellishapi.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.bridge.gui.EmbellishConfigScreen;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.effect.ParticleRef;
import bribetro.embellishapi.core.event.EmbEvent;
import bribetro.embellishapi.core.event.events.ClientLifecycleEvents;
import bribetro.embellishapi.core.math.Vec;
import bribetro.embellishapi.example.ExampleClient;

/** The client tick, its particles, the keys and fault isolation. */
class ClientLoopTest {
    /**
     * The field is static, so JUnit gives the whole class one temporary directory; the mod writes
     * its properties files under it, and the reload test edits one of them in place.
     */
    @TempDir
    static Path configDir;
    static final TestModule.Probe PROBE = new TestModule.Probe("probe");
    static final TestModule.Probe FAULTY = new TestModule.Probe("faulty");
    static final TestModule MODULE = new TestModule(PROBE, FAULTY);
    /**
     * The per-test setup never clears this list, so tests that assert its exact contents clear it
     * themselves just before the tick they measure.
     */
    static final List<EmbEvent> EVENTS = new ArrayList<>();
    static Minecraft client = Minecraft.m_91087_();
    static LocalPlayer player;

    @BeforeAll
    static void start() throws Exception {
        ExampleClient.loadMod(configDir, MODULE);
        EmbellishApi.bus().subscribe(ClientLifecycleEvents.Tick.class, EVENTS::add);
        EmbellishApi.bus().subscribe(ClientLifecycleEvents.WorldChanged.class, EVENTS::add);
        EmbellishApi.bus().subscribe(ClientLifecycleEvents.Disconnected.class, EVENTS::add);
    }

    @BeforeEach
    void world() {
        // A new player for each test is what lets the toggle test assert the exact chat list
        // without lines left over from earlier tests.
        player = ExampleClient.buildWorld();
        // An earlier test may have left a probe spawning particles or throwing, so both handlers
        // go back to no-ops before each test.
        PROBE.onTick = context -> { };
        FAULTY.onTick = context -> { };
        ((Option.DoubleOption) EmbellishApi.apiConfig().find("performance.master_intensity").orElseThrow()).set(1.0);
    }

    @Test
    void tickHandsPlayerWorldEntitiesAndHeldItemsToFeatures() {
        ExampleClient.tick();
        var context = PROBE.seen;
        assertEquals("minecraft:grass_block", context.player().standingOnBlockId());
        assertEquals(new Vec(0.5, 64.0, 0.5), context.player().position());
        assertEquals("minecraft:iron_pickaxe", context.heldItems().mainHandId());
        assertEquals(50, context.heldItems().durabilityLeft());
        assertEquals("minecraft:grass_block", context.lookTarget().blockId());
        assertEquals(List.of("minecraft:zombie"), context.entities().nearby().stream()
                .map(entity -> entity.typeId()).collect(Collectors.toList()));
        // The expected distance is sqrt(2.5² + 1.5²) = sqrt(8.5), about 2.915, which matches a
        // zombie offset by 2.5 and 1.5 on two axes from the player.
        assertEquals(Math.sqrt(2.5 * 2.5 + 1.5 * 1.5), context.entities().nearby().get(0).distanceToPlayer(), 1e-9);
        assertTrue(EVENTS.stream().anyMatch(event -> event instanceof ClientLifecycleEvents.Tick));
    }

    @Test
    void newLevelPostsWorldChangedAndLeavingPostsDisconnected() {
        // A tick runs before the level is swapped, so the later tick has an earlier level to
        // compare against.
        ExampleClient.tick();
        client.f_91073_ = new ClientLevel(new ResourceLocation("minecraft", "the_nether"));
        EVENTS.clear();
        ExampleClient.tick();
        // subList(0, 1) checks only that WorldChanged comes first; other events from the same tick
        // may follow it.
        assertEquals(List.of(new ClientLifecycleEvents.WorldChanged("minecraft:the_nether")), EVENTS.subList(0, 1));
        // A live decal lets the test show that disconnecting clears decals, rather than that none
        // ever existed.
        EmbellishApi.decals().add(Vec.ZERO, 0, 1, 1, 1, 1, 1, 100);
        client.f_91074_ = null;
        EVENTS.clear();
        ExampleClient.tick();
        // With f_91074_ null the tick posts Disconnected and nothing else; there is not even a
        // Tick event.
        assertEquals(List.of(new ClientLifecycleEvents.Disconnected()), EVENTS);
        assertEquals(0, EmbellishApi.decals().aliveCount());
        assertFalse(EmbellishApi.context().isReady());
    }

    @Test
    void emittersSpawnEachParticleKindWithinTheTickBudget() {
        // The raw item from the registry lets an ItemCrumb be built from an item, while the crumb
        // after it uses the player's held stack.
        Object bread = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("minecraft", "bread")).orElseThrow();
        PROBE.onTick = context -> {
            Vec feet = context.player().feet();
            // The emitters fire in this order, so the spawn list reads two poofs, block dust,
            // bread crumb, held-item crumb, tinted dust; the unknown vanilla name spawns nothing.
            context.fire(context.emitAt(feet).particle(ParticleRef.POOF).count(2));
            context.fire(context.emitAt(feet).particle(new ParticleRef.BlockDust(context.player().standingOnState())));
            context.fire(context.emitAt(feet).particle(new ParticleRef.ItemCrumb(bread)));
            context.fire(context.emitAt(feet).particle(new ParticleRef.ItemCrumb(player.m_21205_())));
            context.fire(context.emitAt(feet).particle(new ParticleRef.Tinted(1f, 0.5f, 0f, 2f)));
            context.fire(context.emitAt(feet).particle(new ParticleRef.Vanilla("no_such_particle")));
        };
        ExampleClient.tick();
        List<ClientLevel.Particle> spawned = client.f_91073_.particles;
        Map<String, Long> byType = spawned.stream().collect(Collectors.groupingBy(
                particle -> BuiltInRegistries.f_257034_.m_7981_(particle.options().type()).toString(),
                Collectors.counting()));
        // Particles are grouped by registry id of their type; item counts 2 because the bread
        // crumb and the held-stack crumb share the item particle type.
        assertEquals(Map.of("minecraft:poof", 2L, "minecraft:block", 1L, "minecraft:item", 2L, "minecraft:dust", 1L),
                byType);
        assertEquals(0.5, spawned.get(0).x());
        // Index 2 is the block dust, whose state must be the block at y 63 under the player's feet
        // at y 64.
        assertEquals(player.m_9236_().m_8055_(new BlockPos(0, 63, 0)),
                ((BlockParticleOption) spawned.get(2).options()).state());
        assertEquals(bread, ((ItemParticleOption) spawned.get(3).options()).stack().m_41720_());
        // assertSame requires the held-item crumb to carry the player's own stack instance.
        assertSame(player.m_21205_(), ((ItemParticleOption) spawned.get(4).options()).stack());
        assertEquals(2f, ((DustParticleOptions) spawned.get(5).options()).scale());

        // HIGH allows 140 a tick, shared by every emitter.
        spawned.clear();
        // Together the two emitters ask for 200; the assertion checks only the 140 total, not how
        // it is split between them.
        PROBE.onTick = context -> {
            context.fire(context.emitAt(context.player().feet()).count(100).hardMax(100));
            context.fire(context.emitAt(context.player().feet()).count(100).hardMax(100));
        };
        ExampleClient.tick();
        assertEquals(140, spawned.size());
    }

    @Test
    void aThrowingFeatureIsDisabledWhileTheOthersRun() {
        FAULTY.onTick = context -> {
            throw new IllegalStateException("boom");
        };
        ExampleClient.tick();
        // The counts are taken after the throwing tick, so the next tick can show that the faulty
        // probe no longer runs and the other probe runs once more.
        int faultyTicks = FAULTY.ticks;
        int probeTicks = PROBE.ticks;
        ExampleClient.tick();
        assertEquals(faultyTicks, FAULTY.ticks);
        assertEquals(probeTicks + 1, PROBE.ticks);
        // The recorded reason for the disabled feature includes the thrown exception's message.
        assertTrue(EmbellishApi.unavailableReason("faulty").contains("boom"));
    }

    @Test
    void reloadKeyReadsConfigResetsFeaturesAndReenablesRenderers() throws Exception {
        ExampleClient.tick();
        // Break the decal, text and HUD renderers once, so each switches itself off.
        EmbellishApi.decals().add(new Vec(0.5, 64, 0.5), 0, 1, 1, 1, 1, 1, 100);
        EmbellishApi.floatingText().add("hi", new Vec(0.5, 66, 2.5), Vec.ZERO, 0xFFFFFFFF, 1.0, 40);
        // A null camera position makes the world render fail; the position is restored at once so
        // that the renderers can draw after the reload.
        client.f_91063_.m_109153_().setPosition(null);
        TestModule.renderWorld();
        client.f_91063_.m_109153_().setPosition(new Vec3(0.5, 65.6, 0.5));
        // This fault makes the HUD pass throw once; clearing it straight away leaves only the
        // switched-off state behind.
        MODULE.fault = new IllegalStateException("broken module");
        TestModule.hud();
        MODULE.fault = null;
        // The buffers are emptied so that the zero sum counts only output from renderers that are
        // already switched off.
        client.m_91269_().m_110104_().drawn.clear();
        client.f_91062_.drawn.clear();
        assertEquals(0, TestModule.renderWorld() + TestModule.hud().size() + client.f_91062_.drawn.size());

        Path api = configDir.resolve("embellish/embellishapi.properties");
        // The file on disk is edited directly, so the reload key must read the new value from
        // there.
        Files.writeString(api, Files.readString(api).replace("master_intensity = 1.0", "master_intensity = 0.8"));
        int resets = PROBE.resets;
        KeyMapping.press(ExampleClient.F6);
        ExampleClient.tick();
        // With the reloaded master intensity of 0.8, scaleCount(1.0, 0.0) gives 0.8.
        assertEquals(0.8, EmbellishApi.budget().scaleCount(1.0, 0.0), 1e-9);
        assertEquals(resets + 1, PROBE.resets);
        assertEquals(List.of("Embellish config reloaded"), player.chat);
        // renderWorld reports 4 again and one text and one HUD fill are drawn, so every renderer
        // that switched off is running again.
        assertEquals(4, TestModule.renderWorld());
        assertEquals(1, client.f_91062_.drawn.size());
        assertEquals(List.of("fill 1,2 to 4,6 #FF00FF00"), TestModule.hud());
    }

    @Test
    void toggleKeyTurnsEffectsOffAndBackOn() {
        KeyMapping.press(ExampleClient.F7);
        ExampleClient.tick();
        // The first press turns effects off and the count scales to 0.0; the second press gives
        // back 1.0, the master intensity the setup restored.
        assertEquals(0.0, EmbellishApi.budget().scaleCount(1.0, 0.0));
        KeyMapping.press(ExampleClient.F7);
        ExampleClient.tick();
        assertEquals(1.0, EmbellishApi.budget().scaleCount(1.0, 0.0));
        assertEquals(List.of("Embellish effects off", "Embellish effects on"), player.chat);
    }

    @Test
    void settingsKeyOpensTheScreenOverTheCurrentOne() {
        KeyMapping.press(ExampleClient.F8);
        ExampleClient.tick();
        assertInstanceOf(EmbellishConfigScreen.class, client.f_91080_);
        // Done goes back to the screen it was opened over: none.
        client.f_91080_.m_7379_();
        assertNull(client.f_91080_);
        assertNotNull(EmbellishApi.apiConfig());
    }
}
