package bribetro.embellishapi.core.platform;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which render hooks were refused by the loader and whether each hook
 * has fired.
 *
 * <p>A hook is "silent" when nothing refused it and yet it has not fired.
 */
public final class HookStatus {
    private final Set<Hook> missing = EnumSet.noneOf(Hook.class);
    private final Set<Hook> fired = EnumSet.noneOf(Hook.class);
    private final Map<Hook, String> reasons = new EnumMap<>(Hook.class);

    /** Records that a hook could not be installed, with the reason. */
    public void markMissing(Hook hook, String detail) {
        missing.add(hook);
        // Marking the same hook missing again replaces its earlier reason.
        reasons.put(hook, detail);
    }

    /** False when the loader refused to install it. */
    public boolean isAvailable(Hook hook) {
        return !missing.contains(hook);
    }

    /** Records that the hook has run. */
    public void markFired(Hook hook) {
        // Firing does not clear a missing mark, so isAvailable stays false for a refused hook that
        // later fires.
        fired.add(hook);
    }

    public boolean hasFired(Hook hook) {
        return fired.contains(hook);
    }

    /** Hooks not refused but that have not fired. */
    public Set<Hook> silent() {
        Set<Hook> result = EnumSet.noneOf(Hook.class);
        for (Hook hook : Hook.values()) {
            // A refused hook is never reported silent, even if it has fired.
            if (!missing.contains(hook) && !fired.contains(hook)) {
                result.add(hook);
            }
        }
        return result;
    }

    /** Hooks the loader refused to install. */
    public Set<Hook> missing() {
        // Returns a copy, so later marks do not show up in it and callers cannot change the
        // tracker through it.
        return Set.copyOf(missing);
    }

    public String reason(Hook hook) {
        // Null for a hook never marked missing, and for every hook after clear().
        return reasons.get(hook);
    }

    public void clear() {
        missing.clear();
        fired.clear();
        reasons.clear();
    }
}
