// Stand-in for Minecraft 1.20.1 (not the real game): the hand pass HookProbe looks for.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
    /** The hand pass; the host posts RenderHandEvent itself. */
    public void m_109371_() {
    }
}
