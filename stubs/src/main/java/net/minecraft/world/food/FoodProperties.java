// Stand-in for Minecraft 1.20.1 (not the real game): what a food restores.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturationModifier) {
    public int m_38744_() {
        return nutrition;
    }

    public float m_38745_() {
        return saturationModifier;
    }
}
