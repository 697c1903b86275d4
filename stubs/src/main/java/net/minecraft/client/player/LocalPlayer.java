// Stand-in for Minecraft 1.20.1 (not the real game): the local player, keeping the chat lines it is sent.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public LocalPlayer(Level level) {
        super(level);
    }

    /** View yaw at a partial tick. */
    public float m_5675_(float partialTick) {
        return m_146908_();
    }

    /** View pitch at a partial tick. */
    public float m_5686_(float partialTick) {
        return m_146909_();
    }

    /** Shows a system chat line. */
    public void m_213846_(Component message) {
        chat.add(message.getString());
    }
}
