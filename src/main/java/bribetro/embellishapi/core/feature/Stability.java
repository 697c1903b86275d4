package bribetro.embellishapi.core.feature;

/**
 * How trustworthy a {@link Feature} is, and whether the runtime will execute it.
 */
public enum Stability {

    /**
     * Proven and on by default.
     */
    STABLE(true),

    /**
     * Present and runnable, but off by default.
     */
    EXPERIMENTAL(true),

    /**
     * Registered for discovery only. Never executed.
     */
    PLANNED(false);

    private final boolean runnable;

    Stability(boolean runnable) {
        this.runnable = runnable;
    }

    /**
     * Whether the registry will activate this feature.
     */
    public boolean isRunnable() {
        // False makes Feature.isEnabled return false and setEnabled a no-op, and FeatureRegistry
        // skips onRegister for the feature.
        return runnable;
    }
}
