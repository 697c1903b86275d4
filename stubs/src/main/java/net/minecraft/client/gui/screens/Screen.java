// Stand-in for Minecraft 1.20.1 (not the real game): a screen holding its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    /** The client. */
    protected Minecraft f_96541_;
    /** Width. */
    protected int f_96543_;
    /** Height. */
    protected int f_96544_;
    /** Font. */
    protected Font f_96547_;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host side: what the game does on opening or resizing: set the fields, clear, lay out. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** Host side: the widgets shown, in the order added. */
    public List<AbstractWidget> widgets() {
        return List.copyOf(widgets);
    }

    /** Lays the screen out. */
    protected void m_7856_() {
    }

    /** Adds a widget. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Removes every widget. */
    protected void m_169413_() {
        widgets.clear();
    }

    /** Closes: back to the game. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** The mouse wheel; true when handled. */
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        return false;
    }

    @Override
    public String toString() {
        return title.getString();
    }
}
