/*
 * Keeps a fixed ring of reusable FloatingText slots: add() respawns the slot at the cursor and
 * advances it, tick() ages every slot, and clear() kills them all and rewinds the cursor.
 */
package bribetro.embellishapi.core.text;

import bribetro.embellishapi.core.math.Vec;

/**
 * Fixed pool of floating text.
 *
 * <p>Slots are recycled - when the pool is full the oldest entry is
 * overwritten.
 */
public final class FloatingTextPool {
    private final FloatingText[] entries;
    private int next;

    public FloatingTextPool(int capacity) {
        // A capacity below one is raised to one, so the modulo in add() never divides by zero.
        entries = new FloatingText[Math.max(1, capacity)];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new FloatingText();
        }
    }

    public FloatingText add(String text, Vec origin, Vec drift, int argb, double scale, double lifetime) {
        FloatingText entry = entries[next];
        // The cursor wraps around. With capacity 3 it goes 0, 1, 2, 0, so the fourth add
        // overwrites the first entry whether it is alive or not.
        next = (next + 1) % entries.length;
        entry.spawn(text, origin, drift, argb, scale, lifetime);
        return entry;
    }

    public void tick(double deltaTicks) {
        for (FloatingText entry : entries) {
            entry.tick(deltaTicks);
        }
    }

    public void clear() {
        for (FloatingText entry : entries) {
            entry.kill();
        }
        next = 0;
    }

    public int capacity() {
        return entries.length;
    }

    /** Slot access by index, alive or not. */
    public FloatingText at(int index) {
        return entries[index];
    }

    public int aliveCount() {
        int count = 0;
        for (FloatingText entry : entries) {
            if (entry.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
