package bribetro.embellishapi;

import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.feature.FeatureRegistry;

/**
 * What a library extension contributes to the shared client stack.
 *
 * <p>Loader entry points register these and then bootstrap {@link EmbellishApi}.
 *
 * <p>Modules own their own content. Everything that could be duplicated - the
 * event bus, the particle budget, materials, camera shake - already lives in core.
 */
public interface EmbellishModule {

    /** The owning mod's id. */
    String modId();

    /** Human label for logs and the status line. */
    String displayName();

    /** This module's features. */
    FeatureRegistry features();

    /** Options file, read and written as {@code config/embellish/<modId>.properties}. */
    ConfigSpec config();

    /**
     * Lifecycle hooks. All default to doing nothing so a module only implements what it uses.
     * Called during bootstrap, after the API is up, before any of its features register.
     */
    default void onBootstrap() {
    }

    /** Called during bootstrap once this module's features are registered. */
    default void onReady() {
    }
}
