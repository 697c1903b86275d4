package bribetro.embellishapi.core.anim;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Per-entity map of value objects keyed by entity id, with periodic eviction of
 * entries that have not been requested for a while.
 */
public final class PoseTracker<T> {
    private static final int SWEEP_INTERVAL = 120;
    private static final int EVICT_AFTER_FRAMES = 300;

    private static final class Entry<T> {
        final T value;
        long lastSeen;

        Entry(T value) {
            this.value = value;
        }
    }

    private final Map<Integer, Entry<T>> entries = new HashMap<>();
    private final Supplier<T> factory;
    private long frame;
    private int sinceSweep;

    public PoseTracker(Supplier<T> factory) {
        this.factory = factory;
    }

    public T get(int entityId) {
        // The factory runs only for ids not already present.
        Entry<T> entry = entries.computeIfAbsent(entityId, id -> new Entry<>(factory.get()));
        // Each get stamps the current frame, which keeps the entry alive.
        entry.lastSeen = frame;
        return entry.value;
    }

    /** Counts frames and sweeps entities not seen for {@link #EVICT_AFTER_FRAMES} frames. */
    public void tick() {
        frame++;
        // Sweeps run every 120 ticks and evict entries more than 300 frames unseen. An entry can
        // therefore linger up to about 420 frames.
        if (++sinceSweep < SWEEP_INTERVAL) {
            return;
        }
        sinceSweep = 0;
        Iterator<Map.Entry<Integer, Entry<T>>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            if (frame - it.next().getValue().lastSeen > EVICT_AFTER_FRAMES) {
                it.remove();
            }
        }
    }

    public void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }
}
