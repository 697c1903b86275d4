package bribetro.embellishapi.core.feature;

import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.HandState;

/**
 * A feature that adjusts first-person hand presentation.
 *
 * <p>Avoid expensive lookups in implementations. Multiple hand animations can apply to the same
 * transform.
 */
public interface HandAnimation {

    /**
     * Adjusts the hand transform in place. Do not touch the matrix stack here.
     */
    void applyHand(HandState state, HandTransform out, EmbContext context);
}
