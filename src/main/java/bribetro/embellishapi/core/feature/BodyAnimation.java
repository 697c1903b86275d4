package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.client.EmbContext;

/**
 * A feature that adjusts the player body through the body render hook.
 *
 * <p>Keep implementations defensive and avoid per-frame registry lookups.
 */
public interface BodyAnimation {

    /**
     * Adjusts the body transform in place.
     */
    void applyBody(BodyState state, BodyTransform out, EmbContext context);
}
