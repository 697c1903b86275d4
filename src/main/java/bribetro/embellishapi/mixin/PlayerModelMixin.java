/*
 * Wraps PlayerModel's m_6973_ with two calls into BodyRenderBridge, one at HEAD and one at TAIL,
 * so the bridge's work brackets vanilla's own posing for the same model and frame. Both handlers
 * pass the model on as this; apply also gets the entity and four of the five floats, without
 * ageInTicks. Keeping the two injection points paired matters: beginPose undoes what the previous
 * apply added.
 */
package bribetro.embellishapi.mixin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import bribetro.embellishapi.bridge.BodyRenderBridge;

/**
 * The body hook: reverts the last body deltas before vanilla {@code setupAnim} ({@code m_6973_})
 * and adds this frame's after it.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {

    /**
     * The descriptor targets the overload taking a LivingEntity and five floats and returning
     * void.
     */
    @Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"))
    private void embellishapi$beginPose(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                        float ageInTicks, float netHeadYaw, float headPitch,
                                        CallbackInfo callback) {
        // The cast through Object is needed because the mixin class is not a HumanoidModel at
        // compile time; at run time this is the PlayerModel being posed.
        BodyRenderBridge.beginPose((HumanoidModel<?>) (Object) this);
    }

    @Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void embellishapi$apply(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                    float ageInTicks, float netHeadYaw, float headPitch,
                                    CallbackInfo callback) {
        BodyRenderBridge.apply((HumanoidModel<?>) (Object) this, entity, limbSwing, limbSwingAmount,
                netHeadYaw, headPitch);
    }
}
