// Stand-in for Minecraft 1.20.1 (not the real game): chat colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, YELLOW, RED
}
