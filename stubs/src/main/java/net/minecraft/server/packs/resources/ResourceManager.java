// Stand-in for Minecraft 1.20.1 (not the real game): the client resources, holding their reload listeners.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;

public class ResourceManager {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    /** Host side: adds a reload listener. */
    public void register(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Host side: a resource reload (F3+T), calling every listener. */
    public void reload() {
        for (PreparableReloadListener listener : listeners) {
            if (listener instanceof ResourceManagerReloadListener simple) {
                simple.onResourceManagerReload(this);
            }
        }
    }
}
