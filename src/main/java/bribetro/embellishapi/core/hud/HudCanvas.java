package bribetro.embellishapi.core.hud;

/**
 * The drawing surface handed to HUD primitives. The engine describes coordinates and colours,
 * the adapter makes pixels.
 *
 * <p>All colours are packed ARGB ints.
 */
public interface HudCanvas {

    /** Width of the canvas. */
    int width();

    /** Height of the canvas. */
    int height();

    void text(String value, int x, int y, int color);

    /** Draws {@code value} horizontally centred on {@code centerX}. */
    void centeredText(String value, int centerX, int y, int color);

    int textWidth(String value);

    /** Height of one text row, for laying out multi-line content. */
    int lineHeight();

    /** Fills an axis-aligned rectangle with a solid colour. */
    void fill(int x, int y, int width, int height, int color);

    /** 1-pixel outline of a rectangle. */
    default void outline(int x, int y, int width, int height, int color) {
        fill(x, y, width, 1, color);
        // The bottom row is at y + height - 1; with height 1 it lands on the top row.
        fill(x, y + height - 1, width, 1, color);
        fill(x, y, 1, height, color);
        fill(x + width - 1, y, 1, height, color);
    }

    /**
     * Draws a progress bar: a coloured fill proportional to {@code progress} (clamped to 0..1)
     * over a backdrop, framed by a black outline. Built from {@link #fill}.
     */
    default void bar(int x, int y, int width, int height, double progress, int fillColor, int backdrop) {
        fill(x, y, width, height, backdrop);
        // Fill width uses the inner width (width - 2) so it stays inside the outline, and progress
        // is clamped first. For example, width 52 and progress 0.5 gives 25 pixels.
        int filled = (int) Math.round(Math.max(0.0, Math.min(1.0, progress)) * (width - 2));
        // A zero-width fill is skipped; a rounded progress near 0 or a width of 2 or less draws
        // only the backdrop.
        if (filled > 0) {
            fill(x + 1, y + 1, filled, height - 2, fillColor);
        }
        // The outline is drawn last so it covers the edges of both the backdrop and the fill.
        outline(x, y, width, height, 0xFF000000);
    }
}
