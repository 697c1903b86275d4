// Stand-in for Minecraft 1.20.1 (not the real game): the shared buffers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return source;
    }
}
