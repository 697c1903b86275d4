// Stand-in for Minecraft 1.20.1 (not the real game): the client singleton, whose fields the host fills.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Player. */
    public LocalPlayer f_91074_;
    /** Level. */
    public ClientLevel f_91073_;
    /** Game renderer. */
    public GameRenderer f_91063_ = new GameRenderer();
    /** Font. */
    public final Font f_91062_ = new Font();
    /** Open screen. */
    public Screen f_91080_;
    /** Crosshair target. */
    public HitResult f_91077_;
    /** Game mode. */
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    /** Host side: the resources and their reload listeners. */
    public final ResourceManager resources = new ResourceManager();
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final RenderBuffers buffers = new RenderBuffers();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Render buffers. */
    public RenderBuffers m_91269_() {
        return buffers;
    }

    /** Opens a screen (null closes it), laying it out at the gui size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
