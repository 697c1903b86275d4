// Stand-in for Minecraft 1.20.1 (not the real game): a player's hunger.
package net.minecraft.world.food;

public class FoodData {
    public int level = 20;

    public int m_38702_() {
        return level;
    }
}
