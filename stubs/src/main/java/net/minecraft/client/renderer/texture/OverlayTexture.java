// Stand-in for Minecraft 1.20.1 (not the real game): overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No overlay. */
    public static final int f_118083_ = 0;

    private OverlayTexture() {
    }
}
