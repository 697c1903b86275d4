package bribetro.embellishapi.bridge;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.item.ItemStack;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.platform.Hook;

/**
 * Hand-animation bridge. Loader hooks feed the hand renderer's raw
 * inputs into here and the active hand effects decide the transform
 * applied to the pose stack.
 */
public final class HandRenderBridge {

    /** Vanilla item-transform pivot constants (ItemInHandRenderer
     *  .applyItemArmTransform): translate in, rotate about the pivot,
     *  scale, translate back out. */
    private static final float ITEM_PIVOT_X = 0.56f;
    private static final float ITEM_PIVOT_Y_BASE = -0.52f;
    /**
     * Pivot Y follows equip progress: -0.52 + equipProgress * -0.6, so 0 gives -0.52 and 1 gives
     * -1.12.
     */
    private static final float ITEM_PIVOT_Y_EQUIP = -0.6f;
    private static final float ITEM_PIVOT_Z = -0.72f;

    private HandRenderBridge() {}

    /**
     * Computes this frame's hand transform and applies it to the pose
     * stack, passing the renderer's own raw arguments. Returns false
     * when the effect engine is not bootstrapped or the transform is
     * identity; the pose stack is untouched then.
     */
    public static boolean apply(PoseStack poseStack, boolean mainHand,
                                float swingProgress, float equipProgress,
                                float partialTick, ItemStack stack) {
        // Report the hook before the bootstrap gate so it counts as live
        // even when nothing is active.
        EmbellishApi.hookFired(Hook.HAND_RENDER);
        // The return comes before any pose change, so false always means the stack was left as it
        // was.
        if (!EmbellishApi.isBootstrapped()) {
            return false;
        }
        HandState state = new HandState(mainHand, swingProgress,
                equipProgress, partialTick, InteractionFactory.itemId(stack),
                EmbellishApi.context().heldItems());
        HandTransform transform = EmbellishApi.handTransform(state);
        if (transform.isIdentity()) {
            return false;
        }

        // Hand-local space is mirrored for the off hand.
        double sideFlip = mainHand ? 1.0 : -1.0;
        // This offset sits outside the pivot block and moves the whole hand; only x is mirrored
        // for the off hand.
        poseStack.m_252880_((float) (transform.x() * sideFlip),
                (float) transform.y(),
                (float) transform.z());

        boolean rotating = transform.pitch() != 0
                || transform.yaw() != 0
                || transform.roll() != 0;
        boolean scaling = transform.scale() != 1.0;
        // The pivot round-trip is skipped when the transform is only a translation.
        if (rotating || scaling || transform.hasItemOffset()) {
            float pivotX = (float) (ITEM_PIVOT_X * sideFlip);
            float pivotY = ITEM_PIVOT_Y_BASE
                    + equipProgress * ITEM_PIVOT_Y_EQUIP;
            // Everything up to the matching translate back acts about the pivot rather than the
            // hand origin.
            poseStack.m_252880_(pivotX, pivotY, ITEM_PIVOT_Z);
            if (transform.hasItemOffset()) {
                poseStack.m_252880_((float) (transform.itemX() * sideFlip),
                        (float) transform.itemY(),
                        (float) transform.itemZ());
            }
            if (transform.pitch() != 0) {
                // Mirroring left to right negates rotation about the vertical and depth axes but
                // not about the horizontal one, so pitch keeps its sign while yaw and roll are
                // flipped.
                poseStack.m_252781_(Axis.f_252529_
                        .m_252977_((float) transform.pitch()));
            }
            if (transform.yaw() != 0) {
                poseStack.m_252781_(Axis.f_252436_
                        .m_252977_((float) (transform.yaw() * sideFlip)));
            }
            if (transform.roll() != 0) {
                poseStack.m_252781_(Axis.f_252403_
                        .m_252977_((float) (transform.roll() * sideFlip)));
            }
            if (scaling) {
                float scale = (float) transform.scale();
                poseStack.m_85841_(scale, scale, scale);
            }
            // Must reuse the same pivot values; the item offset is not reversed, so it remains as
            // a net shift.
            poseStack.m_252880_(-pivotX, -pivotY, -ITEM_PIVOT_Z);
        }
        // True means the pose stack was changed.
        return true;
    }
}
