package bribetro.embellishapi.core.client;

import java.util.List;
import java.util.Optional;

/**
 * Read-only access to the entities around the player, for the effects that need to react to them.
 *
 * <p>Consumers receive {@link EntitySnapshot} values rather than live entities.
 *
 * @see PlayerSnapshot
 * @see WorldProbe
 */
public interface EntityProbe {

    /**
     * The entities around the player.
     *
     * @return the nearby entities, possibly empty
     */
    List<EntitySnapshot> nearby();

    /**
     * The entity the player is looking at, if any.
     *
     * @return the looked-at entity, or empty
     */
    Optional<EntitySnapshot> lookingAt();

    /**
     * The radius {@link #nearby()} was collected at, in blocks.
     *
     * @return the scan radius, in blocks
     */
    double radius();

    /**
     * An empty probe, answering nothing. Both reads come back empty and {@link #radius()} is {@code 0}.
     */
    EntityProbe EMPTY = new EntityProbe() {
        /**
         * {@inheritDoc} Always empty.
         */
        @Override
        public List<EntitySnapshot> nearby() {
            // List.of() is immutable, so callers cannot add to the empty result.
            return List.of();
        }

        /**
         * {@inheritDoc} Always empty.
         */
        @Override
        public Optional<EntitySnapshot> lookingAt() {
            return Optional.empty();
        }

        /**
         * {@inheritDoc} Zero.
         */
        @Override
        public double radius() {
            // A radius of 0 means nothing was scanned, so an empty nearby() here says nothing
            // about what is really around.
            return 0;
        }
    };
}
