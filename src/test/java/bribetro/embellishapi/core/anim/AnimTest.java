/*
 * Exercises the animation building blocks with small hand-worked numbers. The transforms keep raw
 * sums and clamp only when read. The shake, channel, spring and timer are stepped with fixed
 * deltas, and PoseTracker is ticked frame by frame to reach its sweeps. Exact-equality asserts
 * rely on the code landing on those values exactly, such as a spring snapping to its target.
 */
package bribetro.embellishapi.core.anim;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import bribetro.embellishapi.core.anim.BodyTransform.Part;

/** Transform clamping, camera shake decay, smoothing channels, pose eviction, springs and timers. */
class AnimTest {

    @Test
    void handTransformClampsOnReadButKeepsRawSums() {
        HandTransform hand = new HandTransform();
        assertTrue(hand.isIdentity());
        hand.translate(0.4, 0, 0).translate(0.4, 0, 0);
        assertEquals(0.5, hand.x());
        hand.translate(-0.4, 0, 0);
        // The raw sum 0.8, read as 0.5, minus 0.4 gives 0.4, so subtraction works on the raw
        // value.
        assertEquals(0.4, hand.x(), 1e-9, "clamped only on read");
        hand.rotate(100, -200, 0);
        // Pitch 100 and yaw -200 read back clamped to 90 and -90.
        assertEquals(90, hand.pitch());
        assertEquals(-90, hand.yaw());
        hand.scaleBy(3);
        assertEquals(2.0, hand.scale());
        // Scale 3 reads as the upper clamp 2.0; times 0 then times 10 stays 0, read as the lower
        // clamp 0.5.
        hand.scaleBy(0).scaleBy(10);
        assertEquals(0.5, hand.scale(), "scale multiplies, so zero sticks");
        hand.translateItem(0, 0, -1);
        assertEquals(-0.5, hand.itemZ());
        hand.reset();
        assertTrue(hand.isIdentity());
    }

    @Test
    void bodyTransformMirrorsLeftLimbsAndClampsOnRead() {
        BodyTransform body = new BodyTransform();
        assertTrue(body.isIdentity());
        body.rotateArms(10, 20, 5).rotateLegs(0, 7, 3);
        // Yaw 20 reads +20 on the right arm and -20 on the left; roll and the legs mirror the same
        // way.
        assertEquals(20, body.yaw(Part.RIGHT_ARM));
        assertEquals(-20, body.yaw(Part.LEFT_ARM));
        assertEquals(-5, body.roll(Part.LEFT_ARM));
        assertEquals(-7, body.yaw(Part.LEFT_LEG));
        assertEquals(3, body.roll(Part.RIGHT_LEG));

        // The raw sum 80 reads as the head's cap 60; minus 30 from raw 80 gives 50.
        body.rotate(Part.HEAD, 50, 0, 0).rotate(Part.HEAD, 30, 0, 0);
        assertEquals(60, body.pitch(Part.HEAD));
        body.rotate(Part.HEAD, -30, 0, 0);
        assertEquals(50, body.pitch(Part.HEAD));

        // Head x 5 reads as 4; the arm takes y 1.
        body.translateUpper(5, 1, 0);
        assertEquals(4, body.offsetX(Part.HEAD));
        assertEquals(1, body.offsetY(Part.LEFT_ARM));
        assertEquals(0, body.offsetY(Part.RIGHT_LEG), "legs stay put");

        body.reset();
        body.rotate(Part.BODY, 0, 0, 0);
        assertFalse(body.isIdentity(), "any call counts as touched");
    }

    @Test
    void cameraShakeSaturatesDecaysAndRepeatsAfterReset() {
        CameraShake shake = new CameraShake();
        assertEquals(0.0, shake.pitchOffset(10, 0.5), 0.0);
        // The -1 leaves trauma at 0.5, and intensity 0.25 is its square; adding 0.8 then saturates
        // trauma at 1.
        shake.addTrauma(0.5);
        shake.addTrauma(-1);
        assertEquals(0.25, shake.intensity());
        shake.addTrauma(0.8);
        assertEquals(1.0, shake.trauma());
        shake.tick(1);
        // One tick removes 0.14, so ten more ticks take 0.86 past zero, clamped to 0.
        assertEquals(0.86, shake.trauma(), 1e-9);
        shake.tick(10);
        assertEquals(0.0, shake.trauma());
        assertFalse(shake.isActive());

        shake.setDecayPerTick(0);
        shake.addTrauma(1);
        shake.tick(1);
        assertEquals(0.99, shake.trauma(), 1e-9, "decay is floored at 0.01");

        shake.reset();
        shake.addTrauma(1);
        shake.tick(1.5);
        // With the same trauma and elapsed time after each reset, the yaw offset repeats exactly;
        // yaw and pitch draw different noise at time 0.
        double offset = shake.yawOffset(10, 0.3);
        assertTrue(Math.abs(offset) > 0 && Math.abs(offset) <= 10 * shake.intensity());
        shake.reset();
        shake.addTrauma(1);
        shake.tick(1.5);
        assertEquals(offset, shake.yawOffset(10, 0.3), "reset restarts the noise phase");
        assertNotEquals(shake.yawOffset(10, 0), shake.pitchOffset(10, 0));
    }

    @Test
    void poseChannelUsesDirectionalHalfLivesAndSnaps() {
        // Half-life 2 rising, 8 falling. Two ticks toward 1 give 0 to 0.5, and eight back halve it
        // to 0.25. Target 5 clamps to 1, giving 0.25 + 0.75 x 0.5 = 0.625. Scale 0.5 halves the
        // half-life to 1, so two ticks cover 0.75.
        PoseChannel channel = new PoseChannel(2, 8);
        assertEquals(0.5, channel.approach(1, 2), 1e-9);
        assertEquals(0.25, channel.approach(0, 8), 1e-9);
        assertEquals(0.625, channel.approach(5, 2), 1e-9, "target clamps to 1");
        assertEquals(0.0, channel.approach(-3, 0, 0), "non-positive response scale snaps");
        assertEquals(0.75, channel.approach(1, 2, 0.5), 1e-9, "half the half-life");
        channel.set(0.9995);
        assertEquals(1.0, channel.approach(1, 1e-6), "snaps within 0.001");
    }

    @Test
    void poseTrackerCreatesOncePerIdAndEvictsStaleEntries() {
        AtomicInteger created = new AtomicInteger();
        PoseTracker<Object> tracker = new PoseTracker<>(() -> {
            created.incrementAndGet();
            return new Object();
        });
        // The same id returns the same instance; id 2 is made here, the second creation.
        assertSame(tracker.get(1), tracker.get(1));
        tracker.get(2);
        // Id 1 is last seen at frame 0 and id 2 at frame 100. At the 360 sweep only id 1 is 360
        // frames stale, so asking for it again creates a third object.
        for (int i = 0; i < 100; i++) {
            tracker.tick();
        }
        tracker.get(2);
        for (int i = 100; i < 359; i++) {
            tracker.tick();
        }
        assertEquals(2, tracker.size(), "the sweep at frame 240 is too early to evict");
        tracker.tick();
        assertEquals(1, tracker.size(), "frame 360 sweep evicts the entry unseen for 360 frames");
        tracker.get(1);
        assertEquals(3, created.get());
    }

    @Test
    void springSubstepsAndConverges() {
        Spring big = Spring.critical(0);
        Spring small = Spring.critical(0);
        big.setTarget(1);
        small.setTarget(1);
        // One 20-tick update equals twenty 1-tick updates exactly, since both run forty 0.5-tick
        // substeps.
        big.update(20);
        for (int i = 0; i < 20; i++) {
            small.update(1);
        }
        assertEquals(small.value(), big.value(), "a large delta runs the same 0.5-tick substeps");
        assertEquals(small.velocity(), big.velocity());

        Spring critical = Spring.critical(0);
        Spring snappy = Spring.snappy(0);
        critical.setTarget(1);
        snappy.setTarget(1);
        double criticalMax = 0;
        double snappyMax = 0;
        // 400 half-tick steps, 200 ticks, let both settle; the critical spring never passes 1
        // while snappy overshoots past 1.05.
        for (int i = 0; i < 400; i++) {
            critical.update(0.5);
            snappy.update(0.5);
            criticalMax = Math.max(criticalMax, critical.value());
            snappyMax = Math.max(snappyMax, snappy.value());
        }
        assertTrue(criticalMax <= 1.0);
        assertTrue(snappyMax > 1.05);
        assertEquals(1.0, snappy.value(), "settles and snaps exactly");
        assertEquals(0.0, snappy.velocity());

        snappy.impulse(1);
        snappy.update(0);
        snappy.update(-1);
        assertEquals(1.0, snappy.value(), "non-positive delta is ignored");
    }

    @Test
    void timerProgressEasingPulseAndStop() {
        // A 10-tick timer eased by t squared. At 5 ticks raw progress 0.5 eases to 0.25, and
        // value(10, 20) is 10 + 10 x 0.25 = 12.5.
        Timer timer = new Timer(10, t -> t * t);
        assertFalse(timer.isRunning());
        assertEquals(1.0, timer.progress(), "a fresh timer reads finished");
        timer.start();
        timer.update(5);
        assertEquals(0.25, timer.progress());
        assertEquals(12.5, timer.value(10, 20));
        assertEquals(1.0, timer.pulse());
        timer.update(100);
        assertFalse(timer.isRunning());
        assertEquals(1.0, timer.rawProgress());

        timer.start();
        timer.update(2.5);
        assertEquals(0.25, timer.pulse());
        timer.stop();
        assertEquals(1.0, timer.rawProgress(), "stop jumps to the end");

        // A zero-length timer reads 0 right after start and finishes on its first positive update.
        Timer zero = new Timer(0, t -> t);
        zero.start();
        assertEquals(0.0, zero.progress());
        zero.update(0.001);
        assertEquals(1.0, zero.progress());
    }
}
