package bribetro.embellishapi.core.decal;

import java.util.ArrayList;
import java.util.List;

import bribetro.embellishapi.core.math.Vec;

/** Fixed-capacity ring pool of {@link Decal}s — once full, the oldest is reused. */
public final class DecalPool {

    private final Decal[] decals;
    private int next;

    /** Pool with room for {@code capacity} decals before reuse. */
    public DecalPool(int capacity) {
        // A capacity of zero or less still gets one slot, so the modulo in add never divides by
        // zero.
        this.decals = new Decal[Math.max(1, capacity)];
        for (int i = 0; i < decals.length; i++) decals[i] = new Decal();
    }

    /** Emit a decal on a surface; recycles the oldest slot when the pool is full. */
    public Decal add(Vec position, double yaw, double size, float r, float g, float b, float alpha,
                     double lifetimeTicks) {
        var decal = decals[next];
        // The cursor advances round-robin whether or not the slot is still alive. A living decal
        // is overwritten once capacity more adds have happened, even if other slots are already
        // dead.
        next = (next + 1) % decals.length;
        decal.spawn(position, yaw, size, r, g, b, alpha, lifetimeTicks);
        // The returned decal is a pool slot, not a private copy. A caller holding it sees it
        // respawned after capacity more adds.
        return decal;
    }

    /** Advance every decal by {@code dt} ticks. */
    public void tick(double dt) {
        for (var decal : decals) decal.tick(dt);
    }

    /** Retire every decal immediately. */
    public void clear() {
        for (var decal : decals) decal.kill();
        // Rewinding the cursor makes the next adds refill from slot 0.
        next = 0;
    }

    /** Maximum number of decals before the oldest is recycled. */
    public int capacity() { return decals.length; }

    /** Number of decals currently alive. */
    public int aliveCount() {
        var count = 0;
        for (var decal : decals) if (decal.isAlive()) count++;
        return count;
    }

    /**
     * Copy of the currently-live decals (allocates; fine for a per-frame collection, do not call it inside a hot inner
     * loop).
     */
    public List<Decal> alive() {
        var out = new ArrayList<Decal>();
        for (var decal : decals) if (decal.isAlive()) out.add(decal);
        return out;
    }

    /** Indexed access to the underlying slots (for renderers that walk the whole pool). */
    public Decal at(int index) {
        // This walks dead slots too, so check isAlive. An index outside 0 to capacity - 1 throws
        // ArrayIndexOutOfBoundsException.
        return decals[index];
    }
}
