/*
 * Exercises EffectBudget and Emitter through RecordingSink, a fake ParticleSink that logs every
 * spawn and answers every camera-distance query with one fixed value. The budget tests claim,
 * scale and feed frame times directly, then read back the counters. The emitter tests call emit
 * with a seeded Random and inspect the recorded positions, the velocities and the budget's spend.
 * Emits draw on the same per-tick allowance as direct claims, so spend carries over between them
 * until beginTick.
 */
package bribetro.embellishapi.core.effect;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import bribetro.embellishapi.core.effect.EffectBudget.Quality;
import bribetro.embellishapi.core.math.Vec;

/** EffectBudget caps, scaling and adaptive throttle; Emitter limits and particle placement. */
class EffectTest {

    /**
     * Positions and velocities are kept in spawn order, and distanceQueries lets a test prove that
     * emit never asked for a distance.
     */
    static final class RecordingSink implements ParticleSink {
        final List<Vec> positions = new ArrayList<>();
        final List<Vec> velocities = new ArrayList<>();
        final double distance;
        int distanceQueries;

        RecordingSink(double distance) {
            this.distance = distance;
        }

        @Override
        public void spawn(ParticleRef particle, Vec position, Vec velocity) {
            positions.add(position);
            velocities.add(velocity);
        }

        @Override
        public double distanceToCamera(Vec position) {
            distanceQueries++;
            return distance;
        }
    }

    /**
     * Compares each component with a tolerance because ring and cone positions come from
     * trigonometry.
     */
    private static void assertVec(Vec expected, Vec actual) {
        assertEquals(expected.x(), actual.x(), 1e-9);
        assertEquals(expected.y(), actual.y(), 1e-9);
        assertEquals(expected.z(), actual.z(), 1e-9);
    }

    @Test
    void claimEnforcesPerTickCap() {
        EffectBudget budget = new EffectBudget();
        assertEquals(0, budget.claim(0));
        assertEquals(100, budget.claim(100));
        // 100 of the 140 cap is already spent, so only 40 of the second request is granted, and
        // the next claim of 1 gets nothing.
        assertEquals(40, budget.claim(100), "HIGH caps a tick at 140");
        assertEquals(0, budget.claim(1));
        assertEquals(2, budget.capHits(), "partial grant and full denial both count");
        assertEquals(140, budget.totalGranted());

        budget.beginTick();
        assertEquals(10, budget.claim(10));
        budget.setQuality(Quality.LOW);
        // After 10 this tick, a LOW claim of 20 is granted 14, bringing the tick to 24; this
        // partial grant is the third cap hit.
        assertEquals(14, budget.claim(20), "cap is re-read from the current quality");
        budget.setQuality(Quality.OFF);
        assertEquals(0, budget.claim(5));
        assertEquals(3, budget.capHits(), "OFF refuses without counting a cap hit");

        budget.resetStats();
        assertEquals(0, budget.capHits());
        assertEquals(24, budget.spentThisTick(), "stats reset leaves the tick spend alone");
    }

    @Test
    void scaleCountCombinesQualityMultiplierAndDistanceFalloff() {
        EffectBudget budget = new EffectBudget();
        // Expected counts fall from 10 at distance 12 to 1.5 at 48 and stay there; distance 30 is
        // halfway between those, and so is 5.75.
        assertEquals(10.0, budget.scaleCount(10, 12), 1e-9);
        assertEquals(5.75, budget.scaleCount(10, 30), 1e-9);
        assertEquals(1.5, budget.scaleCount(10, 48), 1e-9);
        assertEquals(1.5, budget.scaleCount(10, 500), 1e-9);

        budget.setGlobalMultiplier(5);
        budget.setQuality(Quality.MEDIUM);
        // A multiplier of 5 is held at 2, so MEDIUM turns 10 into 14; a negative multiplier and
        // OFF both give zero.
        assertEquals(14.0, budget.scaleCount(10, 0), 1e-9, "multiplier clamps to 2");
        budget.setGlobalMultiplier(-1);
        assertEquals(0.0, budget.scaleCount(10, 0));
        budget.setGlobalMultiplier(1);
        budget.setQuality(Quality.OFF);
        assertEquals(0.0, budget.scaleCount(10, 0));
    }

    @Test
    void adaptiveThrottleDropsFastRecoversSlowlyAndHoldsInDeadBand() {
        EffectBudget budget = new EffectBudget();
        // Two hundred 40 ms frames drive the adaptive scale down to 0.15, which scaleCount applies
        // even at distance 0.
        for (int i = 0; i < 200; i++) {
            budget.noteFrameTime(40);
        }
        assertEquals(0.15, budget.adaptiveScale(), 1e-9);
        assertEquals(1.5, budget.scaleCount(10, 0), 1e-9);

        for (int i = 0; i < 100; i++) {
            budget.noteFrameTime(18);
        }
        assertEquals(0.15, budget.adaptiveScale(), 1e-9, "15..22 ms holds still");

        for (int i = 0; i < 100; i++) {
            budget.noteFrameTime(10);
        }
        // The average needs 5 frames to fall under 15 ms, then climbs 0.004 per frame.
        assertEquals(0.15 + 0.004 * 96, budget.adaptiveScale(), 1e-9);

        // With adaptive off the scale reads 1.0, and a 100 ms frame is not folded into the
        // smoothed average.
        double smoothed = budget.smoothedFrameMs();
        budget.setAdaptive(false);
        budget.noteFrameTime(100);
        assertEquals(1.0, budget.adaptiveScale());
        assertEquals(smoothed, budget.smoothedFrameMs());
    }

    @Test
    void emitterPlacesParticlesFromShapeAndVelocityProfile() {
        RecordingSink sink = new RecordingSink(0);
        EffectBudget budget = new EffectBudget();
        Vec origin = new Vec(10, 64, 10);
        // Four particles on a radius-1 ring sit a quarter turn apart, so the first lands one block
        // along +x from the origin and the second one block along +z.
        int spawned = Emitter.at(origin).shape(EmitterShape.ring(1, 0.5, 0.2)).count(4)
            .velocityScale(2).baseVelocity(new Vec(0, 1, 0)).emit(sink, budget, new Random(1));
        assertEquals(4, spawned);
        assertVec(new Vec(11, 64, 10), sink.positions.get(0));
        assertVec(new Vec(10, 64, 11), sink.positions.get(1));
        assertVec(new Vec(1, 1.4, 0), sink.velocities.get(0));
        assertEquals(4, budget.spentThisTick());
    }

    @Test
    void coneSpreadsAboutASidewaysAxisWithinItsHalfAngle() {
        // The axis is +x with a 30 degree half-angle: every sampled direction must keep x at least
        // cos 30, and some must tilt up or down by more than 0.25.
        EmitterShape cone = EmitterShape.cone(new Vec(2, 0, 0), 30, 1, 0);
        Random rng = new Random(1);
        double maxUp = 0;
        for (int i = 0; i < 50; i++) {
            Vec dir = cone.sample(i, 50, rng).velocity().normalize();
            assertTrue(dir.x() >= Math.cos(Math.toRadians(30)) - 1e-9, "within 30 degrees of +x");
            maxUp = Math.max(maxUp, Math.abs(dir.y()));
        }
        assertTrue(maxUp > 0.25, "a cone, not a flat fan");
    }

    @Test
    void emitterRespectsHardMaxBudgetAndDistance() {
        EffectBudget budget = new EffectBudget();
        RecordingSink sink = new RecordingSink(0);
        // hardMax cuts count 100 to 10 before claiming, so the budget records 10, not 100.
        assertEquals(10, Emitter.at(Vec.ZERO).count(100).hardMax(10).emit(sink, budget, new Random(1)));
        assertEquals(10, budget.spentThisTick(), "hardMax applies before claiming");

        // 10 plus 125 leaves 5 of the 140 cap, so the ring of 20 emits 5 and spaces them by 360/5
        // = 72 degrees rather than by the requested count.
        budget.claim(125);
        RecordingSink ringSink = new RecordingSink(0);
        assertEquals(5, Emitter.at(Vec.ZERO).shape(EmitterShape.ring(1, 0, 0)).count(20)
            .emit(ringSink, budget, new Random(1)));
        double angle = Math.toRadians(72);
        assertVec(new Vec(Math.cos(angle), 0, Math.sin(angle)), ringSink.positions.get(1));

        budget.beginTick();
        RecordingSink far = new RecordingSink(48);
        // After beginTick, distance 48 scales 40 by 0.15 to 6.
        assertEquals(6, Emitter.at(Vec.ZERO).count(40).emit(far, budget, new Random(1)));

        RecordingSink untouched = new RecordingSink(0);
        // A negative count emits nothing and returns before the sink is asked for a distance.
        assertEquals(0, Emitter.at(Vec.ZERO).count(-3).emit(untouched, budget, new Random(1)));
        assertEquals(0, untouched.distanceQueries);
        assertTrue(untouched.positions.isEmpty());
    }
}
