package bribetro.embellishapi.core.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A small, type-keyed, priority-ordered event bus with fault isolation.
 *
 * <p>Dispatch is keyed by the event's runtime class. Listeners run in ascending priority, with lower
 * values running first. Addons typically register at {@link #PRIORITY_NORMAL}. A listener may cancel
 * a {@link Cancellable} event; later listeners then skip the event. One throwing listener is
 * unsubscribed and tracked, but does not interrupt the rest of the dispatch. {@link #post(EmbEvent)}
 * returns the event for final state inspection.
 */
public final class EventBus {

    /** Early listeners that should see an event before the normal addon band. */
    public static final int PRIORITY_HIGHEST = -2000;

    /** Listeners that should see an event before the normal addon band. */
    public static final int PRIORITY_HIGH = -1000;

    /** Default priority used by addon listeners. */
    public static final int PRIORITY_NORMAL = 0;

    /** Late listeners that should run after normal and high-priority handlers. */
    public static final int PRIORITY_LOW = 1000;

    /** Last-stage listeners, useful for final guards and cleanup. */
    public static final int PRIORITY_LOWEST = 2000;

    /**
     * Each list is immutable and replaced whole on every change, so post can iterate a snapshot
     * while listeners subscribe or unsubscribe.
     */
    private final Map<Class<?>, List<Subscription<?>>> listeners = new ConcurrentHashMap<>();
    private final List<String> faultedListeners = new CopyOnWriteArrayList<>();
    private final String busName;

    /** Creates an event bus. {@code busName} labels fault logs and diagnostics. */
    public EventBus(String busName) {
        this.busName = busName;
    }

    /**
     * Subscribes a listener at {@link #PRIORITY_NORMAL}.
     */
    public <T extends EmbEvent> Subscription<T> subscribe(Class<T> type, Consumer<T> listener) {
        return subscribe(type, PRIORITY_NORMAL, listener);
    }

    /**
     * Subscribes a listener at an explicit priority.
     */
    public <T extends EmbEvent> Subscription<T> subscribe(Class<T> type, int priority, Consumer<T> listener) {
        Subscription<T> subscription = new Subscription<>(this, type, priority, listener);
        // compute runs atomically per key, so concurrent subscribes to one type cannot lose each
        // other's additions.
        listeners.compute(type, (key, current) -> {
            List<Subscription<?>> next = current == null ? new ArrayList<>() : new ArrayList<>(current);
            next.add(subscription);
            // The sort is stable, so listeners with equal priority run in the order they
            // subscribed.
            next.sort(Comparator.comparingInt(Subscription::priority));
            return List.copyOf(next);
        });
        return subscription;
    }

    /**
     * Removes a subscription. Calling it repeatedly is safe.
     */
    public void unsubscribe(Subscription<?> subscription) {
        listeners.computeIfPresent(subscription.type(), (key, current) -> {
            List<Subscription<?>> next = new ArrayList<>(current);
            next.remove(subscription);
            // Returning null drops the key, which keeps post's null check and hasListeners
            // accurate. A repeated call finds nothing to remove and leaves the list unchanged.
            return next.isEmpty() ? null : List.copyOf(next);
        });
    }

    /**
     * Dispatches {@code event} to its listeners in priority order.
     *
     * <p>Dispatch stops early only when the event is {@link Cancellable} and currently cancelled.
     *
     * @return the event, for state checks after dispatch
     */
    @SuppressWarnings("unchecked")
    public <T extends EmbEvent> T post(T event) {
        // Lookup uses the exact runtime class; listeners registered for a supertype or interface
        // are not called.
        List<Subscription<?>> snapshot = listeners.get(event.getClass());
        if (snapshot == null) {
            return event;
        }
        boolean cancellable = event instanceof Cancellable;
        for (Subscription<?> raw : snapshot) {
            // Checked before every listener, so an event already cancelled when posted reaches no
            // listener at all.
            if (cancellable && ((Cancellable) event).isCancelled()) {
                break;
            }
            Subscription<T> subscription = (Subscription<T>) raw;
            try {
                subscription.handler().accept(event);
            } catch (Throwable throwable) {
                handleFault(subscription, throwable);
            }
        }
        return event;
    }

    /**
     * Whether anything listens for exactly {@code type}.
     */
    public boolean hasListeners(Class<? extends EmbEvent> type) {
        List<Subscription<?>> subscriptions = listeners.get(type);
        return subscriptions != null && !subscriptions.isEmpty();
    }

    /** Removes every listener and clears the fault log. */
    public void clear() {
        listeners.clear();
        faultedListeners.clear();
    }

    /** Listeners removed after throwing, as readable descriptions. */
    public List<String> faultedListeners() {
        return List.copyOf(faultedListeners);
    }

    private void handleFault(Subscription<?> subscription, Throwable throwable) {
        String description = subscription.type().getSimpleName() + " -> "
                + subscription.handler().getClass().getName();
        faultedListeners.add(description);
        unsubscribe(subscription);
        System.err.println("[" + busName + "] listener " + description
                + " threw and was removed:");
        throwable.printStackTrace();
    }

    /**
     * A registered listener. Returned by {@link EventBus#subscribe} so the caller can unsubscribe.
     */
    public record Subscription<T extends EmbEvent>(EventBus bus, Class<T> type, int priority, Consumer<T> handler) {

        /** Removes this subscription from its bus. Safe to call repeatedly. */
        public void close() {
            bus.unsubscribe(this);
        }
    }
}
