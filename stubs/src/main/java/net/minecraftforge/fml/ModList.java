// Stand-in for Forge 47 (not the real loader): the loaded mods.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList LIST = new ModList();
    /** Host side: the ids of the loaded mods. */
    public final Set<String> loaded = new HashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() {
        return LIST;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
