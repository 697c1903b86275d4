// Stand-in for Minecraft 1.20.1 (not the real game): a slider holding a value in [0, 1].
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** The value, 0 to 1. */
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        f_93577_ = value;
    }

    /** Host side: drags the slider to a value; an inactive slider ignores it. */
    public void slideTo(double value) {
        if (!f_93623_) {
            return;
        }
        double clamped = Math.max(0.0, Math.min(1.0, value));
        if (clamped != f_93577_) {
            f_93577_ = clamped;
            m_5697_();
        }
        m_5695_();
    }

    /** Updates the text from the value. */
    protected abstract void m_5695_();

    /** Applies the value. */
    protected abstract void m_5697_();
}
