/*
 * Adapts the GuiGraphics of each frame into the core HudCanvas and runs the core HUD drawing
 * through it. draw() checks bootstrap, fires the HUD hook, skips frames without a world or with a
 * screen open, then lends the frame's graphics to one shared instance for the length of
 * EmbellishApi.drawHud. A failure sets a static flag that stops every later draw until reenable()
 * clears it.
 */
package bribetro.embellishapi.bridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.hud.HudCanvas;
import bribetro.embellishapi.core.platform.Hook;

/**
 * The real {@link HudCanvas}, backed by the {@link GuiGraphics} of the frame
 * being drawn.
 */
public final class McHudCanvas implements HudCanvas {

    /**
     * The single canvas passed to every draw. Its graphics field is set only while drawHud runs,
     * so the drawing methods below may only be called from inside draw().
     */
    private static final McHudCanvas INSTANCE = new McHudCanvas();

    /**
     * Static, so one failure stops HUD drawing for the rest of the session, not just for one
     * frame, until reenable() resets it.
     */
    private static boolean disabled;

    private GuiGraphics graphics;

    private McHudCanvas() {
    }

    public static void reenable() {
        disabled = false;
    }

    /**
     * Draws the HUD for one frame. Fenced: a throwing skin is disabled for the
     * session rather than left to take down every frame.
     */
    public static void draw(GuiGraphics graphics) {
        if (disabled || graphics == null || !EmbellishApi.isBootstrapped()) {
            return;
        }
        // Fired before the world and screen check, so the hook is reported even on frames that
        // then draw nothing.
        EmbellishApi.hookFired(Hook.HUD);
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || client.f_91073_ == null
                || client.f_91080_ != null) {
            // No HUD without a world, and none with a screen open.
            return;
        }
        try {
            INSTANCE.graphics = graphics;
            EmbellishApi.drawHud(INSTANCE);
        } catch (Throwable failure) {
            disabled = true;
            System.err.println("[Embellish API] HUD drawing failed and has been disabled for this session:");
            failure.printStackTrace();
        } finally {
            // Cleared even after a failure, so no frame's GuiGraphics stays held after its own
            // draw.
            INSTANCE.graphics = null;
        }
    }

    @Override
    public int width() {
        return graphics.m_280182_();
    }

    @Override
    public int height() {
        return graphics.m_280206_();
    }

    @Override
    public void text(String text, int x, int y, int argb) {
        graphics.m_280614_(font(), Component.m_237113_(text), x, y, argb, false);
    }

    @Override
    public void centeredText(String text, int centreX, int y, int argb) {
        graphics.m_280653_(font(), Component.m_237113_(text), centreX, y, argb);
    }

    @Override
    public int textWidth(String text) {
        return font().m_92895_(text);
    }

    @Override
    public int lineHeight() {
        return font().f_92681_;
    }

    @Override
    public void fill(int x, int y, int width, int height, int argb) {
        graphics.m_280509_(x, y, x + width, y + height, argb);
    }

    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
