// Stand-in for Minecraft 1.20.1 (not the real game): a player; hand items come from the inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData food = new FoodData();
    /** Experience level. */
    public int f_36078_;
    /** Total experience. */
    public int f_36079_;
    /** Experience bar fill. */
    public float f_36080_;

    public Player(Level level) {
        super(new EntityType<>("minecraft:player"), level);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return food;
    }

    @Override
    public ItemStack m_21205_() {
        // Minecraft gives an empty stack when the selected slot is outside the hotbar (0 to 8).
        // This stub indexes the slot directly, so 9 reads slot 9 and -1 throws.
        return inventory.m_8020_(inventory.f_35977_);
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.m_8020_(40);
    }
}
