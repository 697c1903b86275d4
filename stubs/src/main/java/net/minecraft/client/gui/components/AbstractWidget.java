// Stand-in for Minecraft 1.20.1 (not the real game): a widget with bounds, text, tooltip and an active flag.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;
    /** Active: inactive widgets are greyed and ignore clicks. */
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Sets y. */
    public void m_253211_(int y) {
        this.y = y;
    }

    /** Sets the tooltip. */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Sets the text. */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** Host side: the text shown. */
    public String text() {
        return message.getString();
    }

    /** Host side: the tooltip text, or null. */
    public String tooltip() {
        return tooltip == null ? null : tooltip.text().getString();
    }

    @Override
    public String toString() {
        return (f_93623_ ? "" : "(grey) ") + text() + (tooltip == null ? "" : "  -- " + tooltip());
    }
}
