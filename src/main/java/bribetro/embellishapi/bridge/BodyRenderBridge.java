package bribetro.embellishapi.bridge;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.platform.Hook;

/**
 * Body-animation bridge. The loader calls {@link #apply} after vanilla
 * {@code setupAnim}, and {@link #beginPose} to revert the deltas written
 * by the previous {@code apply}.
 *
 * <p>At zero active effects {@link BodyTransform#isIdentity
 * isIdentity()} returns true and the model is left untouched.</p>
 */
public final class BodyRenderBridge {

    /**
     * Converts the engine's degrees to the radians ModelPart stores, e.g. 90 degrees becomes about
     * 1.5708.
     */
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    /**
     * Stride of each model's delta array: part i's channels start at i * 6, so the seven parts
     * need 42 floats.
     */
    private static final int CHANNELS = 6; // rx,ry,rz,tx,ty,tz

    /**
     * Each model's per-part deltas written by {@link #applyAll},
     * reverted by the next {@link #beginPose} (identity-keyed).
     */
    private static final Map<Object, float[]> APPLIED = new IdentityHashMap<>();

    private BodyRenderBridge() {}

    /**
     * Computes this frame's body transform and adds its delta onto the
     * model. Silent no-op when the effect engine is not bootstrapped
     * or the transform is identity — the model is never touched then.
     */
    public static void apply(HumanoidModel<?> model, LivingEntity entity,
                             float limbSwing, float limbSwingAmount,
                             float netHeadYaw, float headPitch) {
        // A missing model or entity, or an engine that is not bootstrapped, returns before
        // anything is recorded, so the next beginPose finds nothing to revert.
        if (model == null || entity == null
                || !EmbellishApi.isBootstrapped()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // True only when the local player field is set and its m_19879_ equals the entity's.
        boolean self = mc.f_91074_ != null
                && mc.f_91074_.m_19879_() == entity.m_19879_();
        BodyState state = new BodyState(
                entity.m_19879_(),
                limbSwing,
                limbSwingAmount,
                entity.m_20998_(1.0f),
                entity.m_21256_(),
                entity.m_20184_().f_82480_,
                netHeadYaw + entity.f_20883_,
                entity.f_20883_,
                headPitch,
                entity.m_20069_(), entity.m_6047_(), entity.m_6117_(),
                entity.m_21252_(), self);
        BodyTransform transform = EmbellishApi.bodyTransform(state);
        // Nothing is stored in APPLIED on this path either, so beginPose has nothing to undo.
        if (transform.isIdentity()) {
            return; // no active effects: zero model writes
        }
        applyAll(model, transform);
    }

    /**
     * Reports the body hook as live and reverts the deltas last applied
     * to this model, if any.
     */
    public static void beginPose(HumanoidModel<?> model) {
        if (model == null) {
            return;
        }
        EmbellishApi.hookFired(Hook.BODY_RENDER);
        // Removing rather than reading means each recorded delta is reverted at most once; a
        // second beginPose with no apply in between does nothing.
        float[] last = APPLIED.remove(model);
        if (last == null) {
            return; // nothing applied: nothing to revert
        }
        ModelPart[] parts = partsOf(model);
        // Relies on partsOf returning parts in the same order as when the deltas were recorded,
        // since slot i * CHANNELS belongs to part i.
        for (int i = 0; i < parts.length; i++) {
            ModelPart part = parts[i];
            if (part != null) {
                int at = i * CHANNELS;
                // Subtracting instead of resetting keeps whatever else was written to the part;
                // only this bridge's own deltas come off.
                part.f_104203_ -= last[at];
                part.f_104204_ -= last[at + 1];
                part.f_104205_ -= last[at + 2];
                part.f_104200_ -= last[at + 3];
                part.f_104201_ -= last[at + 4];
                part.f_104202_ -= last[at + 5];
            }
        }
    }

    /**
     * Order must stay aligned with PART_ORDER and with the channel slots in APPLIED.
     */
    private static ModelPart[] partsOf(HumanoidModel<?> model) {
        return new ModelPart[] {
                model.f_102808_,   // head
                model.f_102809_,   // hat
                model.f_102810_,   // body
                model.f_102811_,   // right arm
                model.f_102812_,   // left arm
                model.f_102813_,   // right leg
                model.f_102814_    // left leg
        };
    }

    /** Index-aligned with {@link #partsOf}: hat rides the head's frame. */
    private static final BodyTransform.Part[] PART_ORDER = {
            BodyTransform.Part.HEAD,
            BodyTransform.Part.HEAD,
            BodyTransform.Part.BODY,
            BodyTransform.Part.RIGHT_ARM,
            BodyTransform.Part.LEFT_ARM,
            BodyTransform.Part.RIGHT_LEG,
            BodyTransform.Part.LEFT_LEG
    };

    private static void applyAll(HumanoidModel<?> model, BodyTransform transform) {
        ModelPart[] parts = partsOf(model);
        // Starts all zero, so skipped or null parts revert by zero in beginPose.
        float[] written = new float[parts.length * CHANNELS];
        boolean touched = false;
        for (int i = 0; i < parts.length; i++) {
            ModelPart part = parts[i];
            if (part == null) {
                continue;
            }
            var which = PART_ORDER[i];
            float rx = (float) transform.pitch(which) * DEG_TO_RAD;
            float ry = (float) transform.yaw(which) * DEG_TO_RAD;
            float rz = (float) transform.roll(which) * DEG_TO_RAD;
            float tx = (float) transform.offsetX(which);
            // Example: an engine offset of 2 becomes -2 here.
            float ty = -(float) transform.offsetY(which); // engine +Y up -> Y down
            float tz = (float) transform.offsetZ(which);
            // An all-zero part is neither written nor marked, and its slot stays zero.
            if (rx == 0 && ry == 0 && rz == 0
                    && tx == 0 && ty == 0 && tz == 0) {
                continue;
            }
            part.f_104203_ += rx;
            part.f_104204_ += ry;
            part.f_104205_ += rz;
            part.f_104200_ += tx;
            part.f_104201_ += ty;
            part.f_104202_ += tz;
            int at = i * CHANNELS;
            written[at] = rx;
            written[at + 1] = ry;
            written[at + 2] = rz;
            written[at + 3] = tx;
            written[at + 4] = ty;
            written[at + 5] = tz;
            touched = true;
        }
        // Stored only when some part actually moved, so an all-zero transform leaves no entry and
        // beginPose returns early.
        if (touched) {
            APPLIED.put(model, written);
        }
    }
}
