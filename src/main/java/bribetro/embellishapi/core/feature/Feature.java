package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.event.EventBus;
import bribetro.embellishapi.core.platform.Hook;

/**
 * The base unit of EmbellishAPI: one self-contained effect.
 *
 * <p>A feature owns one effect or a tightly related effect bundle. It may render, subscribe to
 * events, expose config options, and implement the animation or HUD capabilities it uses.
 */
public abstract class Feature {

    private final String id;
    private final FeatureCategory category;
    private final Stability stability;

    /** The backing boolean option; created by {@link #defineOptions} and left null until then. */
    private Option.BoolOption enabledOption;
    /**
     * Set only by Feature.onRegister, so an override that skips the super call leaves this false.
     */
    private boolean registered;

    /**
     * @param id unique feature id, e.g. {@code falling_leaves}
     * @param category where the feature is presented in the config screen
     * @param stability whether the feature may be run
     */
    protected Feature(String id, FeatureCategory category, Stability stability) {
        this.id = id;
        this.category = category;
        this.stability = stability;
    }

    public final String id() {
        return id;
    }

    public final FeatureCategory category() {
        return category;
    }

    public final Stability stability() {
        return stability;
    }

    /**
     * Human-readable name shown in listings. Defaults to the id with underscores as spaces, each
     * word capitalised.
     */
    public String displayName() {
        StringBuilder out = new StringBuilder();
        // Example: "falling_leaves" becomes "Falling Leaves". Doubled underscores give empty
        // words, which are skipped, and trim drops the trailing space.
        for (String word : id.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(' ');
        }
        return out.toString().trim();
    }

    /** One-sentence description shown next to the feature's toggle. */
    public abstract String description();

    /**
     * Extra context for {@link Stability#PLANNED} features: the part of the system this still needs
     * implemented, in plain language. Empty by default.
     */
    public String roadmapNote() {
        return "";
    }

    /** The render hook this feature needs, or null when it needs none. */
    public Hook requiredHook() {
        return null;
    }

    /** Whether the feature starts enabled. By default only stable features do. */
    protected boolean enabledByDefault() {
        return stability == Stability.STABLE;
    }

    /**
     * Defines this feature's config options. The base implementation adds the enable toggle.
     */
    public void defineOptions(ConfigSpec.Category category) {
        // Key example: "falling_leaves.enabled". Planned features default to off even if
        // enabledByDefault is overridden to return true.
        enabledOption = category.bool(id + ".enabled", stability.isRunnable() && enabledByDefault(),
                description());
    }

    /**
     * Called once when the feature is registered. Override to subscribe to events. Call
     * {@code super.onRegister(bus)} if you override.
     */
    public void onRegister(EventBus bus) {
        registered = true;
    }

    /** Called once per client tick while enabled. */
    public void onClientTick(EmbContext context) {
    }

    /** Called once per rendered frame while enabled. */
    public void onClientFrame(EmbContext context, double partialTicks, double frameDelta) {
    }

    /** Clears all transient state. */
    public void reset() {
    }

    /** Whether this feature is enabled, honouring {@link Stability}. */
    public final boolean isEnabled() {
        // Planned features are off regardless of the stored option value.
        if (!stability.isRunnable()) {
            return false;
        }
        // Before defineOptions runs there is no option, so a runnable feature reports enabled.
        return enabledOption == null || enabledOption.isTrue();
    }

    /** Enables or disables the feature. No-op for planned features or before options exist. */
    public final void setEnabled(boolean enabled) {
        // Before defineOptions the request is dropped, not deferred.
        if (enabledOption != null && stability.isRunnable()) {
            enabledOption.set(enabled);
        }
    }

    public final boolean isRegistered() {
        return registered;
    }

    protected final Option.BoolOption enabledOption() {
        return enabledOption;
    }

    @Override
    public String toString() {
        return id + "[" + category.id() + "/" + stability + "]";
    }
}
