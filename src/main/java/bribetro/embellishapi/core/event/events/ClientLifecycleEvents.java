package bribetro.embellishapi.core.event.events;

import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.event.EmbEvent;

/**
 * Stable client lifecycle events for addons.
 *
 * <p>Most addons should register features instead. Use these records when custom code needs a direct signal.
 */
public final class ClientLifecycleEvents {

    /**
     * Holder for the event records only; it is never instantiated. Subscribe to each nested record
     * class directly, since EventBus matches the exact runtime class.
     */
    private ClientLifecycleEvents() {
    }

    /** Fired once per client game tick. */
    public record Tick(EmbContext context) implements EmbEvent {
    }

    /** Fired once per rendered frame. */
    public record Frame(EmbContext context, double partialTicks, double frameDelta) implements EmbEvent {
    }

    /** Fired when a new world or dimension finishes loading. */
    public record WorldChanged(String dimensionId) implements EmbEvent {
    }

    /** Fired when the client leaves a world or server connection. */
    public record Disconnected() implements EmbEvent {
    }

    /** Fired after the config is reloaded. */
    public record ConfigReloaded() implements EmbEvent {
    }
}
