// Stand-in for Minecraft 1.20.1 (not the real game): the game's version.
package net.minecraft;

public final class SharedConstants {
    private static final Version VERSION = new Version("1.20.1");

    private SharedConstants() {
    }

    /** The running game's version. */
    public static Version m_183709_() {
        return VERSION;
    }

    public record Version(String name) {
        /** The version name. */
        public String m_132493_() {
            return name;
        }
    }
}
