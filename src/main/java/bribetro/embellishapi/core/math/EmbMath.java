package bribetro.embellishapi.core.math;

import java.util.random.RandomGenerator;

/**
 * Small numeric helpers shared by the core.
 */
public final class EmbMath {

    private EmbMath() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp01(double value) {
        return clamp(value, 0.0, 1.0);
    }

    /** Maps {@code value} from one range onto another, clamped to the output range. */
    public static double remap(double value, double fromMin, double fromMax, double toMin, double toMax) {
        double t = fromMax == fromMin ? 0.0 : clamp01((value - fromMin) / (fromMax - fromMin));
        return toMin + (toMax - toMin) * t;
    }

    /** The blend factor that halves the remaining distance every {@code halfLife} ticks. */
    public static double smoothingFactor(double halfLife, double deltaTicks) {
        if (halfLife <= 0.0) {
            return 1.0;
        }
        return 1.0 - Math.pow(0.5, deltaTicks / halfLife);
    }

    /** Rounds down or up at random, so the expected result equals {@code value}. */
    public static int stochasticRound(double value, RandomGenerator random) {
        double floor = Math.floor(value);
        return (int) floor + (random.nextDouble() < value - floor ? 1 : 0);
    }
}
