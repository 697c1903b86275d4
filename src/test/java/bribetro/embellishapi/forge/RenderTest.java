/*
 * Posts Forge render, camera, FOV and tooltip events directly and reads the client's draw buffers,
 * pose matrices, angles and tooltip lines to check the mod's render hooks. Setup loads the mod
 * once with a probe and a QOL HUD feature that starts disabled. Before each test a fresh world is
 * built and one tick is run. The buffer source and font draw lists are then emptied, so each test
 * sees only its own output. Small helpers wrap the hand, camera-angle and tooltip event posts.
 */
package bribetro.embellishapi.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.bridge.BodyRenderBridge;
import bribetro.embellishapi.bridge.ParticleResolver;
import bribetro.embellishapi.bridge.gui.EmbellishConfigScreen;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.effect.ParticleRef;
import bribetro.embellishapi.core.event.events.ClientLifecycleEvents;
import bribetro.embellishapi.core.feature.FeatureCategory;
import bribetro.embellishapi.core.feature.Stability;
import bribetro.embellishapi.core.math.Vec;
import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.example.ExampleClient;

/** The frame, the render hooks, tooltips and resource reload. */
class RenderTest {
    @TempDir
    static Path configDir;
    static final TestModule.Probe PROBE = new TestModule.Probe("probe");
    static final TestModule.Probe HUD_FAULT = new TestModule.Probe("hud_fault", FeatureCategory.QOL,
            Stability.STABLE);
    static final Minecraft CLIENT = Minecraft.m_91087_();
    static final TestModule MODULE = new TestModule(PROBE, HUD_FAULT);
    static LocalPlayer player;

    @BeforeAll
    static void start() throws Exception {
        ExampleClient.loadMod(configDir, MODULE);
        // Switched on only where its HUD fault is wanted.
        HUD_FAULT.setEnabled(false);
    }

    @BeforeEach
    void world() {
        player = ExampleClient.buildWorld();
        // The tick lets features see the new world before any render hook is posted.
        ExampleClient.tick();
        // Clearing after the tick means decal quads and text counted by a test come only from that
        // test.
        CLIENT.m_91269_().m_110104_().drawn.clear();
        CLIENT.f_91062_.drawn.clear();
    }

    @Test
    void frameEventPostsFrameAndAdaptsTheBudgetToFrameTime() throws Exception {
        List<ClientLifecycleEvents.Frame> frames = new ArrayList<>();
        EmbellishApi.bus().subscribe(ClientLifecycleEvents.Frame.class, frames::add);
        // A render tick in the END phase posts no Frame; only START phases do, as the loop below
        // shows.
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.25f));
        assertTrue(frames.isEmpty());
        for (int i = 0; i < 4; i++) {
            // Frames 60 ms apart count as slow enough for the adaptive scale to fall below 1.0.
            Thread.sleep(60);
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.25f));
        }
        assertEquals(4, frames.size());
        assertEquals(0.25, frames.get(3).partialTicks());
        assertTrue(EmbellishApi.budget().adaptiveScale() < 1.0);
        // Once frames have arrived, FRAME must not be listed among the silent hooks.
        assertTrue(!EmbellishApi.hooks().silent().contains(Hook.FRAME));
    }

    @Test
    void handAnimationMovesTheMainHandAndMirrorsTheOffHand() {
        Matrix4f main = hand(InteractionHand.MAIN_HAND);
        assertEquals("minecraft:iron_pickaxe", PROBE.hand.itemId());
        Matrix4f off = hand(InteractionHand.OFF_HAND);
        assertTrue(main.m30() > 0.05f);
        // The off hand mirrors the main hand across x: the x translation and the m20 entry flip
        // sign, while the y translation stays the same.
        assertEquals(main.m30(), -off.m30(), 1e-6);
        assertEquals(main.m20(), -off.m20(), 1e-6);
        assertEquals(main.m31(), off.m31(), 1e-6);
    }

    @Test
    void bodyAnimationPosesTheModelAndTheNextPoseRevertsIt() {
        PlayerModel<LocalPlayer> model = new PlayerModel<>();
        // beginPose runs before the model's own setup and apply runs after it, so the next
        // beginPose can undo what apply added.
        BodyRenderBridge.beginPose(model);
        model.m_6973_(player, 0f, 0f, 0f, 20f, 0f);
        BodyRenderBridge.apply(model, player, 0f, 0f, 20f, 0f);
        // The arm gains 30 degrees and the body drops by 1; the head's 20 degrees is the 20 passed
        // as an angle argument above, and it survives the next beginPose.
        assertEquals(Math.toRadians(30), model.f_102811_.f_104203_, 1e-6);
        assertEquals(-1f, model.f_102810_.f_104201_);
        assertEquals(Math.toRadians(20), model.f_102808_.f_104204_, 1e-6);
        BodyRenderBridge.beginPose(model);
        assertEquals(0f, model.f_102811_.f_104203_);
        assertEquals(0f, model.f_102810_.f_104201_);
        assertEquals(Math.toRadians(20), model.f_102808_.f_104204_, 1e-6);
    }

    @Test
    void cameraShakeAndAnimationsOffsetTheAnglesScaledByTheOption() {
        Option.DoubleOption scale = (Option.DoubleOption) EmbellishApi.apiConfig()
                .find("performance.camera_shake_scale").orElseThrow();
        // Full trauma makes the shake big enough to move yaw and roll measurably.
        EmbellishApi.cameraShake().addTrauma(1.0);
        scale.set(0.0);
        // With the shake scaled to 0, yaw stays at the event's starting 10, and pitch 2 and roll 3
        // are what the other camera animations add.
        ViewportEvent.ComputeCameraAngles still = angles();
        assertEquals(10f, still.getYaw());
        assertEquals(2f, still.getPitch());
        assertEquals(3f, still.getRoll());
        scale.set(1.0);
        ViewportEvent.ComputeCameraAngles once = angles();
        scale.set(2.0);
        ViewportEvent.ComputeCameraAngles twice = angles();
        assertNotEquals(10f, once.getYaw());
        assertNotEquals(3f, once.getRoll());
        // The shake offset grows linearly with the option; for example, a yaw of 10.6 at scale 1
        // must become 11.2 at scale 2.
        assertEquals(2 * (once.getYaw() - 10f), twice.getYaw() - 10f, 1e-4);
        assertEquals(2 * (once.getRoll() - 3f), twice.getRoll() - 3f, 1e-4);
    }

    @Test
    void fovAnimationsChainOnTheCurrentModifier() {
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(0.8f);
        MinecraftForge.EVENT_BUS.post(fov);
        // A starting modifier of 0.8 comes out as 1.2, so the animations work on the modifier
        // already on the event.
        assertEquals(1.2f, fov.getNewFovModifier(), 1e-6);
    }

    @Test
    void hudDrawsWithoutAScreenAndSwitchesOffAThrowingElement() {
        HUD_FAULT.setEnabled(true);
        HUD_FAULT.failHud = true;
        // The probe's fill still draws while the throwing element is switched off and given a
        // reason.
        assertEquals(List.of("fill 1,2 to 4,6 #FF00FF00"), TestModule.hud());
        assertNotNull(EmbellishApi.unavailableReason("hud_fault"));
        CLIENT.m_91152_(new EmbellishConfigScreen(null));
        // With a screen open, the HUD draws nothing; the screen is closed again so that later
        // tests draw.
        assertEquals(List.of(), TestModule.hud());
        CLIENT.m_91152_(null);
    }

    @Test
    void decalsDrawAsLitYawRotatedQuadsNearTheCamera() {
        EmbellishApi.decals().add(new Vec(0.5, 64.0, 0.5), 90, 1.0, 1f, 0.5f, 0.25f, 0.8f, 100);
        // The decal at x 200 is out of range and is dropped, so only the near decal's quad reaches
        // the buffer.
        EmbellishApi.decals().add(new Vec(200, 64, 0), 0, 1.0, 1f, 1f, 1f, 1f, 100);
        TestModule.renderWorld();
        var drawn = CLIENT.m_91269_().m_110104_().drawn;
        assertEquals(1, drawn.size());
        var type = drawn.keySet().iterator().next();
        assertEquals("embellishapi:textures/effect/footprint.png", type.texture().toString());
        List<VertexConsumer.Vertex> quad = drawn.get(type);
        assertEquals(4, quad.size());
        Vector3f first = quad.get(0).position();
        // Vertices are camera-relative: 64 minus the camera height of 65.62 gives y -1.62, and yaw
        // 90 turns the quad so its first corner sits at x 0.5, z -0.5.
        assertEquals(0.5f, first.x, 1e-5);
        assertEquals(-1.62f, first.y, 1e-5);
        assertEquals(-0.5f, first.z, 1e-5);
        assertEquals(15 << 20, quad.get(0).light());
        assertEquals(0.8f, quad.get(0).colour().w, 1e-6);
        // Older decals fade.
        for (int i = 0; i < 90; i++) {
            ExampleClient.tick();
        }
        TestModule.renderWorld();
        // The buffer is not cleared between renders, so index 4 is the first vertex of the second
        // render, drawn 90 ticks later with less alpha.
        assertTrue(drawn.get(type).get(4).colour().w < 0.8f);
    }

    @Test
    void floatingTextFacesTheCameraWithinRange() {
        EmbellishApi.floatingText().add("hello", new Vec(0.5, 66, 3.5), Vec.ZERO, 0xFF112233, 1.0, 40);
        // The text at x 100 is out of range and is not drawn.
        EmbellishApi.floatingText().add("far", new Vec(100, 66, 0), Vec.ZERO, 0xFF112233, 1.0, 40);
        TestModule.renderWorld();
        var drawn = CLIENT.f_91062_.drawn;
        assertEquals(1, drawn.size());
        assertEquals("hello", drawn.get(0).text());
        assertEquals(-15f, drawn.get(0).x());
        assertEquals(0xFF112233, drawn.get(0).colour());
        Vector3f anchor = drawn.get(0).matrix().transformPosition(new Vector3f());
        // Transforming the origin gives the anchor relative to the camera: 3.5 minus the camera's
        // 0.5 leaves z 3.0.
        assertEquals(3.0f, anchor.z, 1e-5);
    }

    @Test
    void tooltipsGainDurabilityFoodAndCountLinesEachSwitchable() {
        ItemStack pickaxe = player.m_21205_();
        // With a maximum of 250, damage 200 leaves 50 (YELLOW), 124 leaves 126 (GREEN), 125 leaves
        // exactly half (YELLOW) and 213 leaves 37 (RED).
        assertEquals(List.of("Durability: 50 / 250 [YELLOW]"), tooltip(pickaxe));
        pickaxe.damage = 124;
        assertEquals(ChatFormatting.GREEN, ((MutableComponent) tooltipLines(pickaxe).get(0)).style());
        pickaxe.damage = 125;
        assertEquals(ChatFormatting.YELLOW, ((MutableComponent) tooltipLines(pickaxe).get(0)).style());
        pickaxe.damage = 213;
        assertEquals(ChatFormatting.RED, ((MutableComponent) tooltipLines(pickaxe).get(0)).style());

        ItemStack bread = player.m_150109_().m_8020_(1);
        assertEquals(List.of(String.format("Food: 5 hunger, %.1f saturation [GRAY]", 6.0),
                "In inventory: 11 [DARK_GRAY]"), tooltip(bread));
        // Each added line has its own option, so switching both off leaves the bread with no added
        // lines.
        EmbellishApi.apiConfig().find("tooltips.inventory_count").orElseThrow().deserialise("false");
        EmbellishApi.apiConfig().find("tooltips.food").orElseThrow().deserialise("false");
        assertEquals(List.of(), tooltip(bread));
    }

    @Test
    void resourceReloadDropsCachesAndReenablesRenderers() {
        ParticleRef late = new ParticleRef.Vanilla("minecraft:late_particle");
        // The particle is unknown at first and stays unresolved even after it is registered, until
        // the resource reload below.
        assertNull(ParticleResolver.resolve(late));
        SimpleParticleType type = BuiltInRegistries.f_257034_.register("minecraft:late_particle",
                new SimpleParticleType());
        assertNull(ParticleResolver.resolve(late));
        // Resolving one material fills the material cache, which the reload must then empty.
        EmbellishApi.materials().resolve("minecraft:stone");
        // With no camera the decal and text renderers break, and a broken module breaks the HUD.
        EmbellishApi.decals().add(new Vec(0.5, 64.0, 0.5), 0, 1.0, 1f, 1f, 1f, 1f, 100);
        EmbellishApi.floatingText().add("hi", new Vec(0.5, 66, 2.5), Vec.ZERO, 0xFFFFFFFF, 1.0, 40);
        CLIENT.f_91063_.m_109153_().setPosition(null);
        TestModule.renderWorld();
        CLIENT.f_91063_.m_109153_().setPosition(new Vec3(0.5, 65.62, 0.5));
        MODULE.fault = new IllegalStateException("broken module");
        TestModule.hud();
        MODULE.fault = null;
        TestModule.renderWorld();
        assertTrue(CLIENT.m_91269_().m_110104_().drawn.isEmpty());
        assertTrue(CLIENT.f_91062_.drawn.isEmpty() && TestModule.hud().isEmpty());

        // The reload must resolve the late particle, empty the material cache and let all three
        // switched-off renderers draw once again.
        CLIENT.resources.reload();
        assertEquals(type, ParticleResolver.resolve(late));
        assertEquals(0, EmbellishApi.materials().cacheSize());
        TestModule.renderWorld();
        assertEquals(1, CLIENT.m_91269_().m_110104_().drawn.size());
        assertEquals(1, CLIENT.f_91062_.drawn.size());
        assertEquals(1, TestModule.hud().size());
    }

    /**
     * Posts a hand event with an empty pose stack and returns the top pose matrix, which holds
     * whatever transform the hand animation applied.
     */
    private static Matrix4f hand(InteractionHand hand) {
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, 0f, 0f, 0f, player.m_21205_()));
        return pose.m_85850_().m_252922_();
    }

    private static ViewportEvent.ComputeCameraAngles angles() {
        // Each call builds a new event, so offsets from one call never carry into the next.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.5, 10f, 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        return angles;
    }

    private static List<Component> tooltipLines(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines;
    }

    /**
     * The expected strings end with the colour in brackets, which is how these components render
     * through toString.
     */
    private static List<String> tooltip(ItemStack stack) {
        return tooltipLines(stack).stream().map(Object::toString).toList();
    }
}
