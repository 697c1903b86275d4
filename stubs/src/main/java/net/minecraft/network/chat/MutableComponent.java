// Stand-in for Minecraft 1.20.1 (not the real game): styled chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = text;
    }

    /** Sets the colour. */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        style = formatting;
        return this;
    }

    /** Host side: the colour, null when none was set. */
    public ChatFormatting style() {
        return style;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return style == null ? text : text + " [" + style + "]";
    }
}
