package bribetro.embellishapi.core.event;

/**
 * Marks an event carrying a vanilla-style cancellation flag.
 *
 * <p>A cancelled event stops dispatch to lower-priority listeners. Listeners still run in priority order.
 */
public interface Cancellable extends EmbEvent {
    boolean isCancelled();

    void setCancelled(boolean cancelled);

    /**
     * Once set, EventBus.post runs no further listeners for this event.
     */
    default void cancel() {
        setCancelled(true);
    }
}
