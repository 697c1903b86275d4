/*
 * Collects tunable options into categories and indexes each one by its category.key path. A caller
 * asks `category` for a page, then declares options through that `Category`. Each declaration is
 * appended to the category's own list and also put into the spec-wide path map. Rendering walks
 * the categories, while `find`, `allOptions`, `modifiedOptions` and `resetAll` go through the path
 * map. Both maps keep insertion order, so options are listed and written out in the order they
 * were declared.
 */
package bribetro.embellishapi.core.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The options of a tunable, separated into categories in the order they were declared.
 *
 * <p>Options are addressed by a {@code category.key} path so they persist and round-trip unambiguously.
 */
public final class ConfigSpec {

    private final String owner;
    /**
     * Keyed by category id, in first-request order; `ConfigStore.render` writes pages in this
     * order.
     */
    private final Map<String, Category> categories = new LinkedHashMap<>();
    /**
     * Declaring a second option with the same path replaces the earlier one here, while both stay
     * in their category's list.
     */
    private final Map<String, Option<?>> byPath = new LinkedHashMap<>();

    public ConfigSpec(String owner) {
        this.owner = owner;
    }

    public String owner() {
        return owner;
    }

    /**
     * @param id          the category id
     * @param title       the title
     * @param description a line of explanation
     * @return the category, created on first request
     */
    public Category category(String id, String title, String description) {
        // The title and description count only on the first request for an id; a later call with
        // other text returns the existing category unchanged.
        return categories.computeIfAbsent(id, key -> new Category(this, key, title, description));
    }

    public List<Category> categories() {
        // A copy taken now, so categories added later don't appear in it.
        return List.copyOf(categories.values());
    }

    public Optional<Option<?>> find(String path) {
        return Optional.ofNullable(byPath.get(path));
    }

    public List<Option<?>> allOptions() {
        return List.copyOf(byPath.values());
    }

    public List<Option<?>> modifiedOptions() {
        // An option counts as modified while its value is not equal to its default, so setting it
        // back to the default drops it from this list.
        return byPath.values().stream().filter(option -> !option.isDefault()).toList();
    }

    public void resetAll() {
        // `reset` goes through `set`, so listeners fire only for options whose value actually
        // changes.
        byPath.values().forEach(Option::reset);
    }

    /**
     * The type parameter lets declarations hand back the concrete option type, such as
     * `IntOption`, rather than plain `Option`.
     */
    private <T, O extends Option<T>> O register(O option) {
        byPath.put(option.path(), option);
        return option;
    }

    /**
     * A page of related options.
     */
    public static final class Category {

        private final ConfigSpec spec;
        private final String id;
        private final String title;
        private final String description;
        private final List<Option<?>> options = new ArrayList<>();

        private Category(ConfigSpec spec, String id, String title, String description) {
            this.spec = spec;
            this.id = id;
            this.title = title;
            this.description = description;
        }

        public String id() {
            return id;
        }

        public String title() {
            return title;
        }

        public String description() {
            return description;
        }

        public List<Option<?>> options() {
            return List.copyOf(options);
        }

        /**
         * Each option is built with this category's id, so its path comes out as id.key.
         */
        public Option.BoolOption bool(String key, boolean defaultValue, String comment) {
            return add(new Option.BoolOption(key, id, defaultValue, comment));
        }

        public Option.IntOption integer(String key, int defaultValue, int min, int max, String comment) {
            return add(new Option.IntOption(key, id, defaultValue, min, max, comment));
        }

        public Option.DoubleOption decimal(String key, double defaultValue, double min, double max, String comment) {
            return add(new Option.DoubleOption(key, id, defaultValue, min, max, comment));
        }

        /** A 0-2 intensity multiplier defaulting to 1. */
        public Option.DoubleOption intensity(String key, String comment) {
            // Puts a 0 to 2 range around a default of 1, so 1 is the neutral setting.
            return decimal(key, 1.0, 0.0, 2.0, comment);
        }

        public <E extends Enum<E>> Option.EnumOption<E> enumeration(String key, E defaultValue, String comment) {
            return add(new Option.EnumOption<>(key, id, defaultValue, comment));
        }

        private <T, O extends Option<T>> O add(O option) {
            options.add(option);
            // The option goes into the category list first and then into the spec's path index, so
            // it is both rendered and findable.
            return spec.register(option);
        }
    }
}
