// Stand-in for Minecraft 1.20.1 (not the real game): buffers per render type, keeping what was drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {

    /** The buffer for a render type. */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> pending = new LinkedHashMap<>();
        /** Host side: vertices flushed by each batch end, per render type. */
        public final Map<RenderType, List<VertexConsumer.Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, t -> new VertexConsumer());
        }

        /** Ends the batch: flushes every pending vertex. */
        public void m_109911_() {
            pending.forEach((type, buffer) ->
                    drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(buffer.vertices));
            pending.clear();
        }
    }
}
