// Stand-in for Minecraft 1.20.1 (not the real game): the world pass HookProbe looks for.
package net.minecraft.client.renderer;

public class LevelRenderer {
    /** The world pass; the host posts RenderLevelStageEvent itself. */
    public void m_109599_() {
    }
}
