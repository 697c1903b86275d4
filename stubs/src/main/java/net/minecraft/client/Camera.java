// Stand-in for Minecraft 1.20.1 (not the real game): the camera's position and rotation.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /** Host side: moves the camera. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Turns the camera to a yaw and pitch in degrees; the hook HookProbe looks for. */
    public void m_90572_(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0f);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }
}
