package bribetro.embellishapi.platform;

import java.nio.file.Path;

import bribetro.embellishapi.core.platform.HookStatus;

/**
 * Everything the mod asks of its loader, in one place.
 *
 * <p>Each loader provides one implementation.
 */
public interface ClientPlatform {

    /** Identifier of the loader, e.g. {@code "forge"}. */
    String loaderId();

    /** Minecraft version string. */
    String minecraftVersion();

    /** Whether another mod is present. */
    boolean isModLoaded(String modId);

    /** The loader's config directory. */
    Path configDirectory();

    /** True in a development environment. */
    boolean isDevelopment();

    /**
     * The hook tracker for this platform. By default a fresh, empty tracker.
     */
    default HookStatus hooks() {
        // Each call returns a new, separate tracker, so marks recorded on one result are not seen
        // through the next call.
        return new HookStatus();
    }
}
