package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.client.EmbContext;

/**
 * A feature that modifies the field of view.
 *
 * <p>The modifier is passed through each enabled FOV feature in turn.
 */
public interface FovAnimation {

    /**
     * Returns the FOV modifier to use, given the incoming one. Return {@code fovModifier}
     * unchanged to have no effect.
     */
    double modifyFov(double fovModifier, EmbContext context, double partialTick);
}
