// Stand-in for Forge 47 (not the real loader): adds reload listeners to the client resources.
package net.minecraftforge.client.event;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final ResourceManager resources;

    public RegisterClientReloadListenersEvent(ResourceManager resources) {
        this.resources = resources;
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        resources.register(listener);
    }
}
