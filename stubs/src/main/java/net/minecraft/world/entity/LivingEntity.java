// Stand-in for Minecraft 1.20.1 (not the real game): a living entity whose state the host sets.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health = 20f;
    public float maxHealth = 20f;
    public float hurtDir;
    public int fallFlyTicks;
    public boolean fallFlying;
    public boolean usingItem;
    public int useTicks;
    public int useRemainingTicks;
    public boolean blocking;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    /** Hurt time. */
    public int f_20916_;
    /** Body yaw. */
    public float f_20883_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_264297_() {
        return hurtDir;
    }

    public int m_21256_() {
        return fallFlyTicks;
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    public boolean m_6117_() {
        return usingItem;
    }

    /**
     * This is a plain field, not linked to usingItem or useRemainingTicks. Minecraft gives 0 when
     * no item is in use, and otherwise the use duration minus the remaining ticks.
     */
    public int m_21252_() {
        return useTicks;
    }

    public int m_21212_() {
        return useRemainingTicks;
    }

    public boolean m_21254_() {
        return blocking;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }
}
