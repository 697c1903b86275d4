// Stand-in for Minecraft 1.20.1 (not the real game): the HUD pass HookProbe looks for.
package net.minecraft.client.gui;

public class Gui {
    /** The HUD pass; the host posts RenderGuiEvent.Post itself. */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
    }
}
