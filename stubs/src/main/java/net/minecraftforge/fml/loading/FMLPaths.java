// Stand-in for Forge 47 (not the real loader): the game's folders; the host may point them elsewhere.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private Path path;

    FMLPaths(String path) {
        this.path = Path.of(path);
    }

    public Path get() {
        return path;
    }

    /** Host side: moves the folder. */
    public void set(Path path) {
        this.path = path;
    }
}
