/*
 * Keeps features in registration order and drives them through setup and per-frame work. register
 * fills an id map and a per-category list. defineOptions then walks categories in enum order to
 * build the config, and registerAll calls onRegister on runnable features. Each runtime pass
 * (tick, frame, hand, body, HUD, camera, FOV) skips features that are disabled or listed in the
 * unavailable map, and an exception in any pass puts the feature into that map through fail, so
 * later passes skip it. applyHookStatus fills the same map in advance for features whose render
 * hook is missing.
 */
package bribetro.embellishapi.core.feature;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.event.EventBus;
import bribetro.embellishapi.core.hud.HudCanvas;
import bribetro.embellishapi.core.platform.Hook;
import bribetro.embellishapi.core.platform.HookStatus;

/**
 * Registers features, exposes their config options, and fans runtime work out to enabled,
 * runnable features.
 *
 * <p>Rendering is hook based: each hook consumes capability interfaces. A feature implementing
 * none is purely event driven.
 *
 * <p>Fault isolation is per feature. A feature that throws is disabled for the current session;
 * other features keep running, and disabling is recorded in memory only.
 */
public final class FeatureRegistry {

    /**
     * Insertion order here sets the call order of every pass, which matters most for the FOV
     * chain, where each feature receives the previous one's output.
     */
    private final Map<String, Feature> features = new LinkedHashMap<>();
    private final Map<FeatureCategory, List<Feature>> byCategory = new EnumMap<>(FeatureCategory.class);
    /**
     * Maps a feature id to a human-readable reason; fed by fail and applyHookStatus, emptied only
     * by clearUnavailable, and a later put for the same id replaces the earlier reason.
     */
    private final Map<String, String> unavailable = new LinkedHashMap<>();
    private final String owner;

    public FeatureRegistry(String owner) {
        this.owner = owner;
    }

    /**
     * Registers a feature. Call before {@link #defineOptions} and {@link #registerAll}.
     */
    public <T extends Feature> T register(T feature) {
        // The duplicate check runs before either map is touched, so a rejected feature leaves both
        // maps unchanged.
        if (features.containsKey(feature.id())) {
            throw new IllegalArgumentException("Duplicate feature id: " + feature.id());
        }
        features.put(feature.id(), feature);
        byCategory.computeIfAbsent(feature.category(), c -> new ArrayList<>()).add(feature);
        return feature;
    }

    /**
     * Creates the feature categories and their options, in category order.
     */
    public void defineOptions(ConfigSpec spec) {
        // Categories with no registered features are skipped, so the config gets no empty section.
        for (FeatureCategory category : FeatureCategory.values()) {
            List<Feature> group = byCategory.get(category);
            if (group == null || group.isEmpty()) {
                continue;
            }
            ConfigSpec.Category configCategory = spec.category(category.id(), category.title(),
                    describeGroup(group));
            for (Feature feature : group) {
                feature.defineOptions(configCategory);
            }
        }
    }

    /**
     * Registers every runnable feature's event subscriptions.
     */
    public void registerAll(EventBus bus) {
        // Planned features never receive onRegister, so their registered flag stays false.
        for (Feature feature : features.values()) {
            if (!feature.stability().isRunnable()) {
                continue;
            }
            try {
                feature.onRegister(bus);
            } catch (Throwable throwable) {
                fail(feature, throwable, "onRegister");
            }
        }
    }

    /**
     * Ticks enabled features. No-op before the in-world context is ready.
     */
    public void tick(EmbContext context) {
        // Only tick waits for readiness; frame and the render passes call features regardless of
        // isReady.
        if (!context.isReady()) {
            return;
        }
        for (Feature feature : features.values()) {
            // isEnabled already returns false for non-runnable stability, so planned features are
            // excluded here without a separate check.
            if (!feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                feature.onClientTick(context);
            } catch (Throwable throwable) {
                fail(feature, throwable, "onClientTick");
            }
        }
    }

    /**
     * Frames enabled features.
     */
    public void frame(EmbContext context, double partialTicks, double frameDelta) {
        for (Feature feature : features.values()) {
            if (!feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                feature.onClientFrame(context, partialTicks, frameDelta);
            } catch (Throwable throwable) {
                fail(feature, throwable, "onClientFrame");
            }
        }
    }

    /**
     * Applies first-person hand animations.
     */
    public void applyHandAnimations(HandState state, HandTransform out, EmbContext context) {
        for (Feature feature : features.values()) {
            if (!(feature instanceof HandAnimation animation)
                    || !feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            // The same out transform is passed to every hand feature in turn, so each sees the
            // earlier ones' edits, and a feature that throws partway keeps whatever it already
            // changed.
            try {
                animation.applyHand(state, out, context);
            } catch (Throwable throwable) {
                fail(feature, throwable, "applyHand");
            }
        }
    }

    /**
     * Applies player body animations.
     */
    public void applyBodyAnimations(BodyState state, BodyTransform out, EmbContext context) {
        for (Feature feature : features.values()) {
            if (!(feature instanceof BodyAnimation animation)
                    || !feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                animation.applyBody(state, out, context);
            } catch (Throwable throwable) {
                fail(feature, throwable, "applyBody");
            }
        }
    }

    /**
     * Draws HUD elements.
     */
    public void drawHud(HudCanvas canvas, EmbContext context) {
        for (Feature feature : features.values()) {
            if (!(feature instanceof HudElement element)
                    || !feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                element.drawHud(canvas, context);
            } catch (Throwable throwable) {
                fail(feature, throwable, "drawHud");
            }
        }
    }

    /**
     * Adds each camera feature's yaw, pitch and roll deltas to {@code outYawPitchRoll}.
     *
     * @param outYawPitchRoll {@code [yaw, pitch, roll]}, accumulated in place
     */
    public void applyCameraAngles(EmbContext context, double partialTick, double[] outYawPitchRoll) {
        for (Feature feature : features.values()) {
            if (!(feature instanceof CameraAnimation animation)
                    || !feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                // The three deltas are added one at a time, so if cameraPitch throws after yaw
                // returned 2.0, the array keeps the added 2.0 while pitch and roll from that
                // feature are not added.
                outYawPitchRoll[0] += animation.cameraYaw(context, partialTick);
                outYawPitchRoll[1] += animation.cameraPitch(context, partialTick);
                outYawPitchRoll[2] += animation.cameraRoll(context, partialTick);
            } catch (Throwable throwable) {
                fail(feature, throwable, "applyCameraAngles");
            }
        }
    }

    /**
     * Applies the FOV chain.
     */
    public double applyFov(double fovModifier, EmbContext context, double partialTick) {
        // Example: an incoming 1.0 goes to the first feature, which returns 1.1; the next receives
        // 1.1 and returns 0.99, which is returned. A feature that throws leaves the value as it
        // was.
        double value = fovModifier;
        for (Feature feature : features.values()) {
            if (!(feature instanceof FovAnimation animation)
                    || !feature.isEnabled() || unavailable.containsKey(feature.id())) {
                continue;
            }
            try {
                value = animation.modifyFov(value, context, partialTick);
            } catch (Throwable throwable) {
                fail(feature, throwable, "applyFov");
            }
        }
        return value;
    }

    /**
     * Resets every feature.
     */
    public void resetAll() {
        // Runs on every feature, including planned, disabled and unavailable ones; failures are
        // not recorded and do not mark the feature unavailable.
        for (Feature feature : features.values()) {
            try {
                feature.reset();
            } catch (Throwable ignored) {
                // Reset failures are ignored.
            }
        }
    }

    public Optional<Feature> find(String id) {
        return Optional.ofNullable(features.get(id));
    }

    public List<Feature> all() {
        // A snapshot in registration order; later registrations do not appear in a list already
        // returned.
        return List.copyOf(features.values());
    }

    public List<Feature> inCategory(FeatureCategory category) {
        // A category with no features yields an empty list rather than null.
        return List.copyOf(byCategory.getOrDefault(category, List.of()));
    }

    public int count() {
        return features.size();
    }

    public long countRunnable() {
        // Counts by stability alone, ignoring the enabled toggle and session-unavailability.
        return features.values().stream().filter(f -> f.stability().isRunnable()).count();
    }

    /**
     * Marks any feature whose hook is unavailable as session-unavailable.
     */
    public void applyHookStatus(HookStatus status) {
        // Only adds entries: a feature whose hook is now available stays unavailable if it was
        // listed before, which is why clearUnavailable must come first for a fresh check.
        for (Feature feature : features.values()) {
            Hook hook = hookFor(feature);
            if (hook != null && !status.isAvailable(hook)) {
                unavailable.put(feature.id(), "needs " + hook.description()
                        + ", which this Minecraft version does not expose (" + status.reason(hook) + ")");
            }
        }
    }

    /**
     * Features skipped this session, mapped to a human-readable reason.
     */
    public Map<String, String> unavailableFeatures() {
        // Map.copyOf gives an unmodifiable snapshot whose iteration order is unspecified, so the
        // insertion order of the backing map is not kept.
        return Map.copyOf(unavailable);
    }

    public boolean isUnavailable(String featureId) {
        return unavailable.containsKey(featureId);
    }

    /**
     * The session-unavailability reason for one feature id, or null.
     */
    public String unavailableReason(String featureId) {
        return unavailable.get(featureId);
    }

    /**
     * Restores every feature to runnable, clearing session-unavailability. The caller should
     * re-check hook status afterwards.
     */
    public void clearUnavailable() {
        unavailable.clear();
    }

    /**
     * A declared hook wins. Otherwise the first matching capability in this order decides, so a
     * feature implementing both HandAnimation and HudElement maps to HAND_RENDER only, and a
     * missing HUD hook alone does not mark it.
     */
    private static Hook hookFor(Feature feature) {
        Hook declared = feature.requiredHook();
        if (declared != null) {
            return declared;
        }
        if (feature instanceof HandAnimation) {
            return Hook.HAND_RENDER;
        }
        if (feature instanceof BodyAnimation) {
            return Hook.BODY_RENDER;
        }
        if (feature instanceof CameraAnimation || feature instanceof FovAnimation) {
            return Hook.CAMERA;
        }
        if (feature instanceof HudElement) {
            return Hook.HUD;
        }
        return null;
    }

    private void fail(Feature feature, Throwable throwable, String phase) {
        // The reason combines the phase with the throwable's string form and replaces any earlier
        // reason for the same id.
        unavailable.put(feature.id(), phase + ": " + throwable);
        System.err.println("[" + owner + "] feature " + feature.id()
                + " threw in " + phase + " and has been disabled for this session:");
        throwable.printStackTrace();
    }

    private static String describeGroup(List<Feature> group) {
        // Example: a group of 5 with 2 planned gives "3 available, 2 planned"; with none planned
        // it gives "5 features".
        long planned = group.stream().filter(f -> f.stability() == Stability.PLANNED).count();
        if (planned == 0) {
            return group.size() + " features";
        }
        return (group.size() - planned) + " available, " + planned + " planned";
    }
}
