package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.hud.HudCanvas;

/**
 * A feature that draws into the game HUD.
 *
 * <p>{@link #drawHud} runs during HUD rendering.
 */
public interface HudElement {

    /**
     * Draws the element onto {@code canvas}. Wrap draw calls in try/catch so one bad draw cannot
     * stop the whole HUD pass.
     */
    void drawHud(HudCanvas canvas, EmbContext context);
}
