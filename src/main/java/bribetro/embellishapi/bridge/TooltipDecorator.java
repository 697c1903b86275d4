/*
 * Appends optional durability, food and inventory-count lines to an item's tooltip, each behind
 * its own EmbellishApi toggle and always in that order. Nothing is added for a null or empty stack
 * or before bootstrap. Each helper adds no line when its data does not apply.
 */
package bribetro.embellishapi.bridge;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import bribetro.embellishapi.EmbellishApi;

/**
 * Adds opt-in information lines under item tooltips.
 *
 * <p>Each kind of line is switched by its own {@link EmbellishApi} toggle, and
 * the lines are appended after the existing tooltip rather than interleaved.
 */
public final class TooltipDecorator {

    private TooltipDecorator() {
    }

    public static void decorate(ItemStack stack, List<Component> lines) {
        if (stack == null || stack.m_41619_() || !EmbellishApi.isBootstrapped()) {
            return;
        }
        if (EmbellishApi.tooltipDurability()) {
            durability(stack, lines);
        }
        if (EmbellishApi.tooltipFood()) {
            food(stack, lines);
        }
        if (EmbellishApi.tooltipCount()) {
            inventoryCount(stack, lines);
        }
    }

    private static void durability(ItemStack stack, List<Component> lines) {
        if (!stack.m_41763_()) {
            return;
        }
        // A max of zero or less would divide by zero below, so such stacks get no line.
        int max = stack.m_41776_();
        if (max <= 0) {
            return;
        }
        int left = max - stack.m_41773_();
        double fraction = left / (double) max;
        // Colour bands by remaining share: above 0.5 is green, above 0.15 is yellow, anything else
        // is red. For example, max 250 with 200 damage leaves 50, a fraction of 0.2, which is
        // yellow. Exactly 0.5 is yellow.
        ChatFormatting colour = fraction > 0.5 ? ChatFormatting.GREEN
                : fraction > 0.15 ? ChatFormatting.YELLOW : ChatFormatting.RED;
        lines.add(Component.m_237113_("Durability: " + left + " / " + max).m_130940_(colour));
    }

    private static void food(ItemStack stack, List<Component> lines) {
        FoodProperties properties = stack.m_41720_().m_41473_();
        if (properties == null) {
            return;
        }
        // Saturation restored: nutrition times the saturation modifier, times two.
        double restored = properties.m_38744_() * properties.m_38745_() * 2.0;
        // Hunger prints as an integer and saturation to one decimal. For example, nutrition 6 with
        // modifier 0.6 gives "6 hunger, 7.2 saturation".
        lines.add(Component.m_237113_(String.format(
                        "Food: %d hunger, %.1f saturation",
                        properties.m_38744_(), restored))
                .m_130940_(ChatFormatting.GRAY));
    }

    private static void inventoryCount(ItemStack stack, List<Component> lines) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        int total = 0;
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack other = inventory.m_8020_(slot);
            // Matches on the item alone, so stacks of the same item with different data are summed
            // together.
            if (!other.m_41619_() && other.m_41720_() == stack.m_41720_()) {
                total += other.m_41613_();
            }
        }
        // Shown only when the total exceeds the hovered stack's own count. For example, 16 hovered
        // with 40 in the inventory prints 40, while a total equal to 16 prints nothing.
        if (total > stack.m_41613_()) {
            lines.add(Component.m_237113_("In inventory: " + total).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
