// Stand-in for Minecraft 1.20.1 (not the real game): holds the camera; renders nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera m_109153_() {
        return camera;
    }

    /** The frame entry HookProbe looks for; the host posts the frame events itself. */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
    }
}
