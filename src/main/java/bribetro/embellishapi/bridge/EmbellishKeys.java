package bribetro.embellishapi.bridge;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.bridge.gui.EmbellishConfigScreen;

/**
 * Keybinds, polled from {@code EmbellishClientDriver.onClientTick}.
 *
 * <p>Keys (in the {@code key.categories.embellish} category):</p>
 * <ul>
 *   <li>F6 — Reload the config and re-enable the renderers (a chat
 *       line acknowledges).</li>
 *   <li>F7 — Toggle all effects on/off.</li>
 *   <li>F8 — Open the Embellish config screen.</li>
 * </ul>
 */
public final class EmbellishKeys {

    private static final String CATEGORY = "key.categories.embellish";

    public static final KeyMapping RELOAD = new KeyMapping(
            "key.embellish.reload", InputConstants.Type.KEYSYM,
            295, CATEGORY);
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.embellish.toggle", InputConstants.Type.KEYSYM,
            296, CATEGORY);
    public static final KeyMapping SETTINGS = new KeyMapping(
            "key.embellish.settings", InputConstants.Type.KEYSYM,
            297, CATEGORY);

    private EmbellishKeys() {}

    /** Drain each binding once per tick; does nothing without a player. */
    public static void poll(Minecraft client) {
        // Returns before any m_90859_ call, so nothing is drained while there is no player.
        if (client.f_91074_ == null) {
            return;
        }
        // The while loops handle every press counted since the last poll: two presses in one tick
        // reload twice and post two chat lines.
        while (RELOAD.m_90859_()) {
            EmbellishApi.reloadConfig();
            DecalRenderer.reenable();
            FloatingTextRenderer.reenable();
            McHudCanvas.reenable();
            say(client, "Embellish config reloaded");
        }
        // The current client.f_91080_ is handed to the new screen.
        while (SETTINGS.m_90859_()) {
            client.m_91152_(new EmbellishConfigScreen(client.f_91080_));
        }
        // Two presses in one tick toggle twice and end where they started, each with its own chat
        // line.
        while (TOGGLE.m_90859_()) {
            boolean nowOn = EmbellishApi.toggleAllEffects();
            say(client, nowOn ? "Embellish effects on" : "Embellish effects off");
        }
    }

    private static void say(Minecraft client, String message) {
        if (client.f_91074_ != null) {
            client.f_91074_.m_213846_(Component.m_237113_(message));
        }
    }
}
