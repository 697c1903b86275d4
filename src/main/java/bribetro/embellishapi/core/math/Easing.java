package bribetro.embellishapi.core.math;

/**
 * Maps linear progress in [0, 1] onto eased progress.
 */
@FunctionalInterface
public interface Easing {

    double apply(double t);
}
