// Stand-in for Minecraft 1.20.1 (not the real game): a 2D canvas keeping each draw call as a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() {
        return width;
    }

    public int m_280206_() {
        return height;
    }

    /** Draws a string; returns the x past its end. */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text.getString(), x, y, colour));
        return x + font.m_92895_(text.getString());
    }

    /** Draws a string centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        m_280614_(font, text, x - font.m_92895_(text.getString()) / 2, y, colour, true);
    }

    /** Fills a rectangle between two corners. */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, colour));
    }
}
