// Stand-in for Minecraft 1.20.1 (not the real game): a key binding counting its presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<Integer, List<KeyMapping>> BOUND = new HashMap<>();
    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** Host side: the game's options take a registered mapping, binding it to its key. */
    public static void bind(KeyMapping mapping) {
        BOUND.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
    }

    /** Host side: one press of a key (GLFW code, e.g. 295 for F6), counted by the mappings bound to it. */
    public static void press(int key) {
        BOUND.getOrDefault(key, List.of()).forEach(mapping -> mapping.clicks++);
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
