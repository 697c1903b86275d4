package bribetro.embellishapi.bridge.gui;

import net.minecraft.client.gui.screens.Screen;

/**
 * The default Embellish in-game settings UI. A thin wrapper over
 * {@link EmbellishConfigScreenBase}: the real pager lives there; this just
 * passes the parent screen and wires the scroll wheel.
 */
public final class EmbellishConfigScreen extends EmbellishConfigScreenBase {

    public EmbellishConfigScreen(Screen parent) {
        super(parent);
    }

    /**
     * The list takes the wheel first, so the screen's own handling only sees scrolls on a list
     * that fits.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        return scrollBy(amount) || super.m_6050_(mouseX, mouseY, amount);
    }
}
