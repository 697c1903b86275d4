// Stand-in for Minecraft 1.20.1 (not the real game): a fixed-width font keeping what it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    /** One string drawn into the world. */
    public record Drawn(String text, float x, float y, int colour, Matrix4f matrix, DisplayMode mode) {
    }

    /** Line height. */
    public final int f_92681_ = 9;
    public final List<Drawn> drawn = new ArrayList<>();

    /** Width of a string: six pixels a character. */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    /** Draws a string into the buffers; returns the x past its end. */
    public int m_271703_(String text, float x, float y, int colour, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        drawn.add(new Drawn(text, x, y, colour, new Matrix4f(matrix), mode));
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode {
        SEE_THROUGH
    }
}
