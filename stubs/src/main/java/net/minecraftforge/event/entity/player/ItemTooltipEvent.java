// Stand-in for Forge 47 (not the real loader): an item tooltip being built.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's version is a player event with tooltip flags, and this stub has neither.
 */
public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final List<Component> lines;

    public ItemTooltipEvent(ItemStack stack, List<Component> lines) {
        this.stack = stack;
        this.lines = lines;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<Component> getToolTip() {
        return lines;
    }
}
