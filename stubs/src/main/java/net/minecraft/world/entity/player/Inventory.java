// Stand-in for Minecraft 1.20.1 (not the real game): a player's slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    /** Selected hotbar slot. */
    public int f_35977_;

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    /** Host side: puts a stack in a slot. */
    public void set(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public int m_6643_() {
        return slots.length;
    }

    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }
}
