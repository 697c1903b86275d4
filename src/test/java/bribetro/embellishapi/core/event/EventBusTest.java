/*
 * Subscribes lambdas that append to a list, posts events, and reads the list to see which
 * listeners ran and in what order. Ping and SubPing show that dispatch is keyed on the exact event
 * class. Stoppable carries a cancel flag that post checks between listeners. A listener that
 * throws is dropped and recorded while the rest keep running.
 */
package bribetro.embellishapi.core.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;


/** EventBus ordering, cancellation and fault isolation. */
class EventBusTest {

    static class Ping implements EmbEvent {
    }

    static class SubPing extends Ping {
    }

    /**
     * Stoppable defines only the flag accessors; the cancel() the tests call is inherited, and the
     * pre-cancelled post below shows that it sets this flag.
     */
    static class Stoppable implements Cancellable {
        private boolean cancelled;

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    @Test
    void priorityOrderIsAscendingAndStableAndDispatchUsesExactClass() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        // HIGHEST runs first and LOW last, and the two default-priority listeners keep their
        // subscribe order.
        bus.subscribe(Ping.class, EventBus.PRIORITY_LOW, e -> order.add("low"));
        bus.subscribe(Ping.class, e -> order.add("normal1"));
        bus.subscribe(Ping.class, EventBus.PRIORITY_HIGHEST, e -> order.add("highest"));
        bus.subscribe(Ping.class, e -> order.add("normal2"));
        bus.post(new Ping());
        assertEquals(List.of("highest", "normal1", "normal2", "low"), order);

        order.clear();
        bus.post(new SubPing());
        assertTrue(order.isEmpty(), "supertype listeners are not called");
    }

    @Test
    void cancellingStopsLaterListeners() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        bus.subscribe(Stoppable.class, EventBus.PRIORITY_HIGH, e -> order.add("high"));
        bus.subscribe(Stoppable.class, e -> {
            order.add("normal");
            e.cancel();
        });
        bus.subscribe(Stoppable.class, EventBus.PRIORITY_LOW, e -> order.add("low"));

        // post hands back the event, so its cancel flag can be checked; the LOW listener never
        // runs.
        assertTrue(bus.post(new Stoppable()).isCancelled());
        assertEquals(List.of("high", "normal"), order);

        order.clear();
        Stoppable pre = new Stoppable();
        pre.cancel();
        bus.post(pre);
        assertTrue(order.isEmpty(), "an event cancelled before posting reaches nobody");
    }

    @Test
    void throwingListenerIsRemovedAndRecordedWhileOthersRun() {
        EventBus bus = new EventBus("test");
        List<String> order = new ArrayList<>();
        // Throws on its first call; in the log bad appears once while good appears for both posts,
        // which shows bad was removed after the first.
        bus.subscribe(Ping.class, EventBus.PRIORITY_HIGH, e -> {
            order.add("bad");
            throw new IllegalStateException("boom");
        });
        EventBus.Subscription<Ping> good = bus.subscribe(Ping.class, e -> order.add("good"));

        bus.post(new Ping());
        bus.post(new Ping());
        assertEquals(List.of("bad", "good", "good"), order);
        assertEquals(1, bus.faultedListeners().size());
        assertTrue(bus.faultedListeners().get(0).startsWith("Ping -> "));

        // A second close is harmless, and clear also wipes the record of faulted listeners.
        good.close();
        good.close();
        assertFalse(bus.hasListeners(Ping.class), "the last unsubscribe drops the type");
        bus.clear();
        assertTrue(bus.faultedListeners().isEmpty());
    }
}
