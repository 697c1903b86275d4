package bribetro.embellishapi.core.event;

/**
 * Marker for an EmbellishAPI event.
 *
 * <p>Events are dispatched through {@link EventBus} by their runtime class.
 */
public interface EmbEvent {
}
