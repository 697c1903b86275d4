package bribetro.embellishapi.bridge;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Small wrappers around Minecraft calls, so the adapters use them from one place.
 */
final class LegacyCompat {

    /**
     * No instances; the class only holds static helpers.
     */
    private LegacyCompat() {
    }

    /**
     * Builds a namespaced id.
     */
    static ResourceLocation id(String namespace, String path) {
        // Adapters build ids through this helper so that id construction stays in one place.
        return new ResourceLocation(namespace, path);
    }

    /**
     * Emits one vertex of a horizontal decal quad: position, colour, UV, the no-op
     * overlay, light, an upward normal, and ends the vertex.
     */
    static void decalVertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float z,
                            float u, float v, float r, float g, float b, float a, int light) {
        // The calls follow the order in the comment above, and the last one ends the vertex. y is
        // fixed at 0, so the quad lies flat in the pose's horizontal plane.
        buffer.m_252986_(pose.m_252922_(), x, 0.0F, z)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
