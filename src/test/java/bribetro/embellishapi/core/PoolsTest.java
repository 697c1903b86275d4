/*
 * Each test fills a small pool, advances it with tick(delta) and asserts on the very objects add
 * returned, since recycling hands back reused instances rather than new ones.
 */
package bribetro.embellishapi.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import bribetro.embellishapi.core.decal.Decal;
import bribetro.embellishapi.core.decal.DecalPool;
import bribetro.embellishapi.core.math.Vec;
import bribetro.embellishapi.core.text.FloatingText;
import bribetro.embellishapi.core.text.FloatingTextPool;

/** Round-robin recycling of DecalPool and FloatingTextPool, and the decal and text fade curves. */
class PoolsTest {

    private static Decal decal(DecalPool pool, float alpha, double lifetime) {
        return pool.add(Vec.ZERO, 0, 1, 1, 1, 1, alpha, lifetime);
    }

    @Test
    void decalPoolRecyclesRoundRobinEvenOverLivingSlots() {
        // A requested capacity of 0 is raised to one slot.
        assertEquals(1, new DecalPool(0).capacity());

        DecalPool pool = new DecalPool(2);
        Decal first = decal(pool, 1, 100);
        Decal second = decal(pool, 1, 1);
        pool.tick(1);
        assertFalse(second.isAlive());
        assertEquals(1, pool.aliveCount());

        // After two adds the cursor is back at slot 0, so the still-living first decal is
        // overwritten although second's slot is free.
        assertSame(first, decal(pool, 0.5f, 100), "the oldest slot is reused though another is dead");
        assertEquals(0.5f, first.currentAlpha());

        pool.clear();
        assertEquals(0, pool.aliveCount());
        assertEquals(0f, first.currentAlpha(), "a dead decal shows nothing");
        assertSame(pool.at(0), decal(pool, 1, 100), "clear rewinds the cursor");
    }

    @Test
    void decalHoldsThenFadesOverTheTail() {
        DecalPool pool = new DecalPool(2);
        Decal decal = decal(pool, 0.8f, 100);
        // Alpha holds at 0.8 at age 50 and reads 0.4 at age 83, 17 ticks before the end at 100.
        pool.tick(50);
        assertEquals(0.8f, decal.currentAlpha(), 1e-6);
        pool.tick(33);
        assertEquals(0.4f, decal.currentAlpha(), 1e-6);
        pool.tick(17);
        assertFalse(decal.isAlive());

        // Lifetime 0 counts as one tick, so two half-tick steps are needed to kill it.
        Decal instant = decal(pool, 1, 0);
        pool.tick(0.5);
        assertTrue(instant.isAlive(), "lifetime is floored at one tick");
        pool.tick(0.5);
        assertFalse(instant.isAlive());
    }

    @Test
    void floatingTextPoolRecyclesAndAnimates() {
        FloatingTextPool pool = new FloatingTextPool(2);
        FloatingText first = pool.add("a", Vec.ZERO, new Vec(0, 10, 0), -1, 2.0, 100);
        pool.add("b", Vec.ZERO, Vec.ZERO, -1, 1.0, 1);
        // A new text starts above its base scale, 2.72 for base 2.0, reads 2.36 at age 6, and is
        // exactly 2.0 by age 50.
        assertEquals(2.72, first.currentScale(), 1e-9);

        pool.tick(6);
        assertEquals(1, pool.aliveCount());
        assertEquals(2.36, first.currentScale(), 1e-9);
        pool.tick(44);
        assertEquals(2.0, first.currentScale(), 1e-9);
        assertEquals(1f, first.alpha());
        // By age 50, y has covered 1 minus 0.5 to the power 2.2 of the 10-block rise.
        assertEquals(10 * (1 - Math.pow(0.5, 2.2)), first.position().y(), 1e-9);
        pool.tick(30);
        assertEquals(0.5f, first.alpha(), 1e-6);

        // Slot 0 is reused for "c": the same object now carries the new text.
        assertSame(first, pool.add("c", Vec.ZERO, Vec.ZERO, -1, 1.0, 10));
        assertEquals("c", first.text());
        pool.clear();
        assertEquals(0f, first.alpha());
        assertSame(pool.at(0), pool.add("d", Vec.ZERO, Vec.ZERO, -1, 1.0, 10));
    }
}
