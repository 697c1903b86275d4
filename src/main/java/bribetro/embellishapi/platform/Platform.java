package bribetro.embellishapi.platform;

import java.nio.file.Path;

/**
 * Static access to the active {@link ClientPlatform}.
 *
 * <p>Set once by the loader entry point; setting a different platform
 * afterwards is an error.
 */
public final class Platform {
    /**
     * Null until set() or resetForTesting() assigns it.
     */
    private static ClientPlatform active;

    private Platform() {
    }

    /** Called once by the loader entry point. */
    public static void set(ClientPlatform platform) {
        // Passing the same instance again is allowed; only a different platform throws.
        if (active != null && active != platform) {
            throw new IllegalStateException(
                    "Embellish platform already set to " + active.loaderId());
        }
        active = platform;
    }

    public static ClientPlatform get() {
        if (active == null) {
            throw new IllegalStateException(
                    "Embellish platform not initialised - the loader entry point did not run");
        }
        return active;
    }

    public static boolean isInitialised() {
        return active != null;
    }

    public static String loaderId() {
        // Unlike get(), this does not throw before initialisation and reports "unknown".
        return active == null ? "unknown" : active.loaderId();
    }

    public static Path configDirectory() {
        // Throws IllegalStateException through get() when no platform is set.
        return get().configDirectory();
    }

    /** Test seam. */
    public static void resetForTesting(ClientPlatform platform) {
        // Skips the once-only check and accepts null, which returns to the uninitialised state.
        active = platform;
    }
}
