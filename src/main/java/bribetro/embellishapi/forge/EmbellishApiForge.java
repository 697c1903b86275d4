/*
 * Connects the mod to Forge on the client. The constructor puts setup, key and resource-reload
 * handlers on the mod bus. It puts game-bus handlers there that pass tick, frame, hand, camera,
 * FOV, world, tooltip and HUD events to the driver, EmbellishApi and bridge classes. Client setup
 * bootstraps the core with a ForgeClientPlatform, and camera and FOV results are written back into
 * their events.
 */
package bribetro.embellishapi.forge;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.bridge.DecalRenderer;
import bribetro.embellishapi.bridge.EmbellishClientDriver;
import bribetro.embellishapi.bridge.EmbellishKeys;
import bribetro.embellishapi.bridge.FloatingTextRenderer;
import bribetro.embellishapi.bridge.HandRenderBridge;
import bribetro.embellishapi.bridge.McHudCanvas;
import bribetro.embellishapi.bridge.TooltipDecorator;
import bribetro.embellishapi.bridge.gui.EmbellishConfigScreen;

/**
 * Forge entry point.
 */
@Mod(EmbellishApi.MOD_ID)
public final class EmbellishApiForge {

    public EmbellishApiForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::onClientSetup);

        IEventBus game = MinecraftForge.EVENT_BUS;
        modBus.addListener(EmbellishApiForge::onRegisterKeys);
        // The listener ignores the resource manager and only notifies the driver after each client
        // resource reload.
        modBus.addListener((RegisterClientReloadListenersEvent event) -> event.registerReloadListener(
                (ResourceManagerReloadListener) manager -> EmbellishClientDriver.onResourceReload()));
        game.addListener((TickEvent.ClientTickEvent event) -> {
            // Client ticks fire in a START and an END phase; checking for END calls the driver
            // once per tick, after the game's own tick logic.
            if (event.phase == TickEvent.Phase.END) {
                EmbellishClientDriver.onClientTick(Minecraft.m_91087_());
            }
        });
        game.addListener((TickEvent.RenderTickEvent event) -> {
            // Only the START phase is forwarded, so the driver gets one call per frame, before it
            // is drawn, with the partial tick.
            if (event.phase == TickEvent.Phase.START) {
                EmbellishClientDriver.onRenderFrame(event.renderTickTime);
            }
        });
        game.addListener(EmbellishApiForge::onRenderHand);
        game.addListener(EmbellishApiForge::onCameraAngles);
        game.addListener(EmbellishApiForge::onComputeFov);
        game.addListener(EmbellishApiForge::onRenderLevel);
        game.addListener((ItemTooltipEvent event) ->
                TooltipDecorator.decorate(event.getItemStack(), event.getToolTip()));
        game.addListener((RenderGuiEvent.Post event) -> McHudCanvas.draw(event.getGuiGraphics()));

        // Supplies the config screen factory, which builds an EmbellishConfigScreen with the
        // current screen as parent; the client argument is unused.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (client, parent) -> new EmbellishConfigScreen(parent)));
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(EmbellishKeys.RELOAD);
        event.register(EmbellishKeys.TOGGLE);
        event.register(EmbellishKeys.SETTINGS);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the bootstrap on the main thread, as client setup handlers may run in
        // parallel with other mods.
        event.enqueueWork(() -> EmbellishApi.bootstrap(
                new ForgeClientPlatform(SharedConstants.m_183709_().m_132493_())));
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // Draw decals and floating text after entities, then flush the batch.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            // All other stages return here, so decals and text are drawn once per level render
            // instead of once per stage.
            return;
        }
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        DecalRenderer.render(event.getPoseStack(), buffers);
        FloatingTextRenderer.render(event.getPoseStack(), buffers, event.getCamera());
        buffers.m_109911_();
    }

    private static void onRenderHand(RenderHandEvent event) {
        // The boolean is true only for the main hand; swing, equip and partial-tick values are
        // passed on unchanged.
        HandRenderBridge.apply(event.getPoseStack(),
                event.getHand() == InteractionHand.MAIN_HAND,
                event.getSwingProgress(), event.getEquipProgress(),
                event.getPartialTick(), event.getItemStack());
    }

    private static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Index 0 is added to yaw, index 1 to pitch and index 2 to roll.
        double[] offsets = EmbellishApi.cameraAngleOffsets(event.getPartialTick());
        // Offsets are added to the event's current angles, so rotation already set by the game or
        // by earlier listeners is kept.
        event.setYaw(event.getYaw() + (float) offsets[0]);
        event.setPitch(event.getPitch() + (float) offsets[1]);
        event.setRoll(event.getRoll() + (float) offsets[2]);
    }
    
    private static void onComputeFov(ComputeFovModifierEvent event) {
        float base = event.getNewFovModifier();
        // The modifier, as left by the game and earlier listeners, goes to EmbellishApi with a
        // second argument of 1.0, and its return value replaces it.
        event.setNewFovModifier((float) EmbellishApi.fovModifier(base, 1.0));
    }
}
