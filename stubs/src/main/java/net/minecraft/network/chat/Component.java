// Stand-in for Minecraft 1.20.1 (not the real game): chat text.
package net.minecraft.network.chat;

public interface Component {

    /** Literal text. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** Empty text. */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** Host side: the plain text. */
    String getString();
}
