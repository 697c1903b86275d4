// Stand-in for Minecraft 1.20.1 (not the real game): a key binding counting its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** Host side: one press of the key. */
    public void press() {
        clicks++;
    }

    /** Takes one counted press, if any. */
    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    @Override
    public String toString() {
        return name + " (key " + key + ", " + category + ")";
    }
}
