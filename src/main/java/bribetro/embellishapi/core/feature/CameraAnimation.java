package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.client.EmbContext;

/**
 * A feature that contributes to the camera's yaw, pitch and roll.
 *
 * <p>Values are accumulated with other adjusters. Failures are caught per feature so camera motion
 * can be disabled for one session.
 */
public interface CameraAnimation {

    /**
     * Adjusts the camera yaw. Defaults to no change.
     */
    default double cameraYaw(EmbContext context, double partialTick) {
        // 0.0 adds nothing to the sum built in FeatureRegistry.applyCameraAngles, so implementers
        // override only the axes they change.
        return 0.0;
    }

    /**
     * Adjusts the camera pitch. Defaults to no change.
     */
    default double cameraPitch(EmbContext context, double partialTick) {
        return 0.0;
    }

    /**
     * Adjusts the camera roll. Defaults to no change.
     */
    default double cameraRoll(EmbContext context, double partialTick) {
        return 0.0;
    }
}
