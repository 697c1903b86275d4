// Stand-in for Minecraft 1.20.1 (not the real game): a widget tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component text) {
    public static Tooltip m_257550_(Component text) {
        return new Tooltip(text);
    }
}
