// Stand-in for Minecraft 1.20.1 (not the real game): an entity whose state the host sets.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    public Vec3 position = new Vec3(0, 0, 0);
    public Vec3 velocity = new Vec3(0, 0, 0);
    public float yRot;
    public float xRot;
    public float width = 0.6f;
    public float height = 1.8f;
    public float eyeHeight = 1.62f;
    public float swimAmount;
    public boolean onGround;
    public boolean sprinting;
    public boolean crouching;
    public boolean swimming;
    public boolean inWater;
    public boolean underWater;
    public boolean inLava;
    public boolean removed;
    /** In powder snow. */
    public boolean f_146808_;
    /** Fall distance. */
    public float f_19789_;
    /** Distance walked. */
    public float f_19788_;
    /** Age in ticks. */
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 m_20184_() {
        return velocity;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public float m_20205_() {
        return width;
    }

    public float m_20206_() {
        return height;
    }

    public float m_20192_() {
        return eyeHeight;
    }

    /**
     * Ignores the partial tick and returns the field as set, unlike Minecraft, which blends the
     * swim amount between the previous and current tick's values.
     */
    public float m_20998_(float partialTick) {
        return swimAmount;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public boolean m_6047_() {
        return crouching;
    }

    public boolean m_6144_() {
        return crouching;
    }

    public boolean m_6069_() {
        return swimming;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_5842_() {
        return underWater;
    }

    public boolean m_20077_() {
        return inLava;
    }

    public boolean m_213877_() {
        return removed;
    }
}
