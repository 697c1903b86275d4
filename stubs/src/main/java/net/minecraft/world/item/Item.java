// Stand-in for Minecraft 1.20.1 (not the real game): an item kind.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Item {
    private final int maxDamage;
    private final FoodProperties food;

    public Item() {
        this(0, null);
    }

    /** Host side: a max damage above 0 makes it damageable; food may be null. */
    public Item(int maxDamage, FoodProperties food) {
        this.maxDamage = maxDamage;
        this.food = food;
    }

    /** Food properties, null when not edible. */
    public FoodProperties m_41473_() {
        return food;
    }

    int maxDamage() {
        return maxDamage;
    }
}
