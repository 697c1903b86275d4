// Stand-in for Forge 47 (not the real loader): HUD drawing.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;

    protected RenderGuiEvent(GuiGraphics graphics) {
        this.graphics = graphics;
    }

    public GuiGraphics getGuiGraphics() {
        return graphics;
    }

    /** After the vanilla HUD. */
    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics graphics) {
            super(graphics);
        }
    }
}
