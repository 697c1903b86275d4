// Stand-in for Forge 47 (not the real loader): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Adds a listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands an event to every listener of its type, in the order added. */
    boolean post(Event event);
}
