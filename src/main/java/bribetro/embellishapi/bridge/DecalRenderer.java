/*
 * Draws the engine's decals once per frame, gated by the bootstrap check and a session-wide
 * disabled flag that only reenable clears. renderDecals scans every pool slot, skips dead, nearly
 * transparent or distant decals, and hands each survivor to submit. submit translates to the
 * decal's camera-relative offset, rotates four corners by its yaw through corner, and tints and
 * lights them with lightAt's packed value. The render type is built lazily on first draw and then
 * reused.
 */
package bribetro.embellishapi.bridge;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.decal.Decal;
import bribetro.embellishapi.core.decal.DecalPool;
import bribetro.embellishapi.core.platform.Hook;

/**
 * Decal pool drawer. Draws every live decal within range as a flat
 * horizontal quad rotated by the decal's yaw, tinted and lit by the
 * light at its position.
 *
 * <p>Render exceptions disable the renderer for the session instead
 * of unwinding into vanilla.</p>
 */
public final class DecalRenderer {

    private static final ResourceLocation TEXTURE = LegacyCompat.id(EmbellishApi.MOD_ID, "textures/effect/footprint.png");
    /**
     * Compared against squared distance so no square root is taken; a decal 50 blocks away (2500 >
     * 2304) is skipped.
     */
    private static final double MAX_DISTANCE_SQ = 48.0 * 48.0;

    /**
     * Built on the first draw and kept for the session; reenable does not reset it.
     */
    private static RenderType renderType;
    /**
     * Set by any Throwable escaping renderDecals, so one failure stops all later frames until
     * reenable runs.
     */
    private static boolean disabled;

    private DecalRenderer() {}

    /** Re-enables after a failure (call on resource reload). */
    public static void reenable() {
        disabled = false;
    }

    /** Draws all live decals. Called once per frame after world geometry. */
    public static void render(PoseStack poseStack, MultiBufferSource buffers) {
        if (disabled || !EmbellishApi.isBootstrapped()) {
            return;
        }
        // Reports the world-geometry hook as live.
        EmbellishApi.hookFired(Hook.WORLD_GEOMETRY);
        // Catching Throwable turns both errors and exceptions into a disabled renderer rather than
        // a crash inside the vanilla frame.
        try {
            renderDecals(poseStack, buffers);
        } catch (Throwable failure) {
            disabled = true;
            System.err.println("[Embellish API] decal rendering failed and "
                    + "has been disabled for this session:");
            failure.printStackTrace();
        }
    }

    private static void renderDecals(PoseStack poseStack,
                                     MultiBufferSource buffers) {
        DecalPool pool = EmbellishApi.decals();
        Minecraft mc = Minecraft.m_91087_();
        // Without a level or game renderer there is no camera to measure against, so nothing is
        // drawn.
        if (mc.f_91073_ == null || mc.f_91063_ == null) {
            return;
        }
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        if (renderType == null) {
            renderType = RenderType.m_110473_(TEXTURE);
        }

        for (int index = 0; index < pool.capacity(); index++) {
            Decal decal = pool.at(index);
            if (!decal.isAlive()) {
                continue;
            }
            float alpha = decal.currentAlpha();
            if (alpha <= 0.004f) {
                continue;
            }
            // Offsets are camera-relative because the pose stack is translated by them directly,
            // placing the quad at the decal.
            double camX = decal.position().x() - camera.f_82479_;
            double camY = decal.position().y() - camera.f_82480_;
            double camZ = decal.position().z() - camera.f_82481_;
            if (camX * camX + camY * camY + camZ * camZ > MAX_DISTANCE_SQ) {
                continue;
            }
            submit(poseStack, buffers, mc, decal, alpha, camX, camY, camZ);
        }
    }

    private static void submit(PoseStack poseStack, MultiBufferSource buffers,
                               Minecraft mc, Decal decal, float alpha,
                               double camX, double camY, double camZ) {
        int light = lightAt(mc, decal);
        // Corners sit at plus and minus half, so a decal of size 0.6 spans 0.3 either side of its
        // centre.
        float half = (float) (decal.size() * 0.5);
        double yawRadians = Math.toRadians(decal.yaw());
        float cos = (float) Math.cos(yawRadians);
        float sin = (float) Math.sin(yawRadians);
        float red = decal.red();
        float green = decal.green();
        float blue = decal.blue();

        // The push and pop pair confines this decal's translation so it never shifts the next one.
        poseStack.m_85836_();
        poseStack.m_252880_((float) camX, (float) camY, (float) camZ);
        VertexConsumer buffer = buffers.m_6299_(renderType);
        PoseStack.Pose pose = poseStack.m_85850_();
        // Rotate four horizontal corners, emit as a quad.
        corner(buffer, pose, -half, -half, cos, sin, 0f, 0f,
                red, green, blue, alpha, light);
        // Corners go round the square in order, with UVs matching each corner so the texture maps
        // whole onto the quad.
        corner(buffer, pose, -half, half, cos, sin, 0f, 1f,
                red, green, blue, alpha, light);
        corner(buffer, pose, half, half, cos, sin, 1f, 1f,
                red, green, blue, alpha, light);
        corner(buffer, pose, half, -half, cos, sin, 1f, 0f,
                red, green, blue, alpha, light);
        poseStack.m_85849_();
    }

    private static void corner(VertexConsumer buffer, PoseStack.Pose pose,
                               float ox, float oz,
                               float cos, float sin,
                               float u, float v,
                               float red, float green, float blue,
                               float alpha, int light) {
        // Rotates the corner within the horizontal plane; at yaw 90 (cos 0, sin 1) the corner (h,
        // -h) becomes (h, h).
        float x = ox * cos - oz * sin;
        float z = ox * sin + oz * cos;
        LegacyCompat.decalVertex(buffer, pose, x, z, u, v, red, green, blue,
                alpha, light);
    }

    /** Packed light at the decal's tile; full-bright as the safe fallback. */
    private static int lightAt(Minecraft mc, Decal decal) {
        // Nudging up 0.1 makes a position just below a block's top face resolve to the block
        // above.
        BlockPos pos = BlockPos.m_274561_(decal.position().x(),
                decal.position().y() + 0.1, decal.position().z());
        if (mc.f_91073_ != null && mc.f_91073_.m_46805_(pos)) {
            int block = mc.f_91073_.m_45517_(
                    LightLayer.BLOCK, pos);
            int sky = mc.f_91073_.m_45517_(
                    LightLayer.SKY, pos);
            // Sky light goes in bits 20 and up and block light in bits 4 and up; sky 15 with block
            // 7 gives 0xF00070.
            return sky << 20 | block << 4;
        }
        // This equals sky 15 and block 15, used when there is no level or the position check
        // fails.
        return 0xF000F0;
    }
}
