package bribetro.embellishapi.bridge;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.text.FloatingText;
import bribetro.embellishapi.core.text.FloatingTextPool;

/**
 * Floating-text pass: camera-facing text labels drawn from the
 * floating-text pool. One loader hook calls {@link #render} after the
 * world pass.
 *
 * <p>Render exceptions disable the renderer for the session.</p>
 */
public final class FloatingTextRenderer {

    /** Labels past this distance are not drawn. */
    private static final double MAX_DISTANCE_SQ = 48.0 * 48.0;
    /** World units per font pixel. */
    private static final float TEXT_SCALE = 0.025f;
    /** Full-bright packed light: labels never sink into shadow. */
    private static final int LIGHT = 0xF000F0;

    private static boolean disabled;

    private FloatingTextRenderer() {}

    public static void reenable() {
        disabled = false;
    }

    /** Draws all live labels; call once per frame after world geometry. */
    public static void render(PoseStack poseStack, MultiBufferSource buffers,
                              Camera camera) {
        if (disabled || camera == null
                || !EmbellishApi.isBootstrapped()) {
            return;
        }
        try {
            // Catching Throwable keeps any failure out of the vanilla frame; drawing stays off
            // until reenable.
            renderText(poseStack, buffers, camera);
        } catch (Throwable failure) {
            disabled = true;
            System.err.println("[Embellish API] floating text failed and has "
                    + "been disabled for this session:");
            failure.printStackTrace();
        }
    }

    private static void renderText(PoseStack poseStack,
                                   MultiBufferSource buffers,
                                   Camera camera) {
        FloatingTextPool pool = EmbellishApi.floatingText();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Font font = mc.f_91062_;
        Vec3 eye = camera.m_90583_();

        for (int index = 0; index < pool.capacity(); index++) {
            FloatingText entry = pool.at(index);
            if (!entry.isAlive()) {
                continue;
            }
            var at = entry.position();
            double camX = at.x() - eye.f_82479_;
            double camY = at.y() - eye.f_82480_;
            double camZ = at.z() - eye.f_82481_;
            if (camX * camX + camY * camY + camZ * camZ > MAX_DISTANCE_SQ) {
                continue;
            }
            // Maps alpha from 0..1 to 0..255: 0.5 becomes 128, and anything at or below 4 (about
            // 0.016) is dropped.
            int alpha = Math.round(entry.alpha() * 255f);
            if (alpha <= 4) {
                continue; // nearly-invisible: skip submitting
            }
            // Replaces the entry's own alpha byte, e.g. alpha 128 with argb 0xFF112233 gives
            // 0x80112233.
            int colour = (alpha << 24) | (entry.argb() & 0x00FFFFFF);
            String text = entry.text();
            // At currentScale 1, 0.025 units per pixel makes a 40-pixel-wide string span one
            // block.
            float scale = (float) entry.currentScale() * TEXT_SCALE;

            poseStack.m_85836_();
            poseStack.m_252880_((float) camX, (float) camY, (float) camZ);
            // Taking the camera's rotation keeps the label turned toward the viewer.
            poseStack.m_252781_(camera.m_253121_());
            poseStack.m_85841_(-scale, -scale, scale); // MC font orientation
            // Drawing from x = -width / 2 centres the string on the anchor point.
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            // SEE_THROUGH: labels read through walls.
            font.m_271703_(text,
                    -font.m_92895_(text) / 2.0f, 0.0f,
                    colour, false, matrix,
                    buffers, Font.DisplayMode.SEE_THROUGH, 0, LIGHT);
            poseStack.m_85849_();
        }
    }
}
