package bribetro.embellishapi.bridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.client.PlayerSnapshot;

/**
 * The loader-driven client loop.
 *
 * <ul>
 *   <li>{@link #onClientTick} — samples the local player, polls
 *       keybinds, captures interaction and steps the engine each
 *       tick.</li>
 *   <li>{@link #onRenderFrame} — feeds the partial tick and the
 *       player's view angles into the engine each frame.</li>
 * </ul>
 *
 * The driver owns the {@link McParticleSink}, the {@link McWorldProbe},
 * the {@link McEntityProbe} and the held {@link ClientLevel} binding so
 * it can detect world changes. All engine state lives in
 * {@link bribetro.embellishapi.EmbellishApi}; the driver is just the
 * trigger.
 */
public final class EmbellishClientDriver {

    private static final McParticleSink SINK = new McParticleSink();
    private static final McWorldProbe PROBE = new McWorldProbe();
    private static final McEntityProbe ENTITIES = new McEntityProbe();
    /**
     * Compared by reference, so any new ClientLevel instance counts as a world change.
     */
    private static ClientLevel boundLevel;

    private EmbellishClientDriver() {}

    /**
     * Drive one client tick on the public API. Loader modules should
     * wire this once to their respective end-of-client-tick event.
     */
    public static void onClientTick(Minecraft client) {
        LocalPlayer player = client.f_91074_;
        ClientLevel level = client.f_91073_;

        if (player == null || level == null) {
            // Logged out / level unloading — release state once so the
            // engine doesn't carry the previous world's effects.
            if (boundLevel != null) {
                unbind();
            }
            return;
        }

        // Any different instance triggers bind and worldChanged, even one for the same dimension
        // id.
        if (level != boundLevel) {
            bind(level);
        }

        // Keys are polled before the engine step, so a toggle or reload pressed this tick already
        // affects this tick's clientTick.
        EmbellishKeys.poll(client);

        PlayerSnapshot snap = SnapshotFactory.capture(player);
        // Refreshed before updateInteraction and clientTick, because both use this tick's entity
        // data.
        ENTITIES.refresh(client, level, player);
        EmbellishApi.updateInteraction(
                InteractionFactory.captureHeldItems(client, player),
                InteractionFactory.captureLookTarget(client),
                ENTITIES);
        // Runs last so the engine steps with this tick's snapshot and interaction state.
        EmbellishApi.clientTick(snap, PROBE, SINK);
    }

    /**
     * Drive one render frame on the public API. The loader passes its
     * own partial-tick fraction; the driver reads the player's view
     * values from MC itself so the API stays independent of MC
     * classes.
     */
    public static void onRenderFrame(double partialTicks) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            // No player -> nothing to lerp against.
            EmbellishApi.clientFrame(partialTicks, 0f, 0f);
            return;
        }
        float viewYaw = player.m_5675_((float) partialTicks);
        float viewPitch = player.m_5686_((float) partialTicks);
        EmbellishApi.clientFrame(partialTicks, viewYaw, viewPitch);
    }

    /**
     * Drop cached resolvers / disabled-flags tied to one resource state
     * — call from the loader's resource-reload listener.
     */
    public static void onResourceReload() {
        ParticleResolver.invalidate();
        DecalRenderer.reenable();
        FloatingTextRenderer.reenable();
        McHudCanvas.reenable();
        EmbellishApi.materials().clearCache();
    }

    /** Send a chat line to the local player. */
    public static void sendChat(String message) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null) {
            client.f_91074_.m_213846_(Component.m_237113_(message));
        }
    }

    private static void bind(ClientLevel level) {
        boundLevel = level;
        SINK.bind(level);
        PROBE.bind(level);
        // The engine receives the world as the string form of m_46472_().m_135782_().
        EmbellishApi.worldChanged(level.m_46472_().m_135782_().toString());
    }

    private static void unbind() {
        boundLevel = null;
        SINK.unbind();
        PROBE.unbind();
        ENTITIES.clear();
        EmbellishApi.disconnected();
    }
}
