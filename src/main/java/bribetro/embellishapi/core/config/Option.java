/*
 * Holds one typed config value together with its default, a category.key path, change listeners
 * and a text form. Every write goes through `set`, including `reset`, the fallbacks in
 * `deserialise`, `toggle` and `cycle`. `set` passes the candidate through the subclass's
 * `sanitise`, then stores it and notifies listeners only when the result differs by `equals`.
 * Subclasses supply the domain rule in `sanitise` and the `serialise`/`deserialise` pair that
 * `ConfigStore` reads and writes. Text that `deserialise` cannot parse resets the option to its
 * default.
 */
package bribetro.embellishapi.core.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import bribetro.embellishapi.core.math.EmbMath;

/**
 * One tunable value with a typed default, change listeners, and disk (de)serialisation.
 *
 * @param <T> the stored value type
 */
public abstract class Option<T> {

    private final String key;
    private final String categoryId;
    private final T defaultValue;
    private final String comment;
    /**
     * Listeners are called one after another, in registration order, on whichever thread calls
     * `set`.
     */
    private final List<Consumer<T>> listeners = new ArrayList<>(0);
    /**
     * Starts as the raw default, unsanitised, because subclass bounds are still unset while this
     * constructor runs.
     */
    private T value;

    protected Option(String key, String categoryId, T defaultValue, String comment) {
        this.key = key;
        this.categoryId = categoryId;
        this.defaultValue = defaultValue;
        this.comment = comment;
        this.value = defaultValue;
    }

    /** @return the short key within its category */
    public String key() {
        return key;
    }

    public String categoryId() {
        return categoryId;
    }

    /** @return the {@code category.key} path used in the file and for look-up */
    public String path() {
        // Built on each call; `ConfigSpec` indexes options by this string and `ConfigStore` writes
        // it as the line's key.
        return categoryId + "." + key;
    }

    public T get() {
        return value;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public String comment() {
        return comment;
    }

    public boolean isDefault() {
        // Compares the stored, sanitised value against the raw default, so a default that
        // sanitising changed never counts as default.
        return value.equals(defaultValue);
    }

    /**
     * Assigns a value after sanitising it, and notifies listeners only on an actual change.
     */
    public void set(T newValue) {
        final T sanitised = sanitise(newValue);
        // Both a repeated value and a value that sanitises to the current one are ignored. For
        // example, with max 10 and value 10, `set(15)` clamps to 10 and notifies no one.
        if (sanitised.equals(value)) {
            return;
        }
        value = sanitised;
        for (Consumer<T> listener : listeners) {
            // `value` is assigned before this loop, so a listener that calls `get` already sees
            // the new value.
            listener.accept(sanitised);
        }
    }

    public void reset() {
        set(defaultValue);
    }

    public void onChange(Consumer<T> listener) {
        listeners.add(listener);
    }

    /**
     * Coerces a value into the legal domain. The default accepts anything.
     */
    protected T sanitise(T candidate) {
        return candidate;
    }

    /** @return the value as a single-line string for the file */
    public abstract String serialise();

    /**
     * Parses a file value, falling back to the default on anything unintelligible.
     */
    public abstract void deserialise(String raw);

    @Override
    public String toString() {
        return path() + "=" + serialise();
    }

    // ---------------------------------------------------------------- concrete types

    /** A boolean toggle. */
    public static final class BoolOption extends Option<Boolean> {

        public BoolOption(String key, String categoryId, boolean defaultValue, String comment) {
            super(key, categoryId, defaultValue, comment);
        }

        public boolean isTrue() {
            // Unboxes the stored `Boolean`.
            return get();
        }

        public void toggle() {
            set(!get());
        }

        @Override
        public String serialise() {
            return Boolean.toString(get());
        }

        @Override
        public void deserialise(String raw) {
            // Only "true" or "false", in any case, is accepted; anything else, such as "yes",
            // restores the default.
            if ("true".equalsIgnoreCase(raw) || "false".equalsIgnoreCase(raw)) {
                set(Boolean.parseBoolean(raw));
            } else {
                set(defaultValue());
            }
        }
    }

    /** A clamped integer. */
    public static final class IntOption extends Option<Integer> {

        private final int min;
        private final int max;

        public IntOption(String key, String categoryId, int defaultValue, int min, int max, String comment) {
            super(key, categoryId, defaultValue, comment);
            // The bounds must be assigned before the constructor's `set` call so that it clamps
            // the default into min..max; until then both fields hold 0.
            this.min = min;
            this.max = max;
            set(defaultValue);
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        }

        public int asInt() {
            return get();
        }

        @Override
        protected Integer sanitise(Integer candidate) {
            // Out-of-range input is pulled to a bound rather than rejected, so a file value of 99
            // with max 10 is stored as 10.
            return EmbMath.clamp(candidate.intValue(), min, max);
        }

        @Override
        public String serialise() {
            return Integer.toString(get());
        }

        @Override
        public void deserialise(String raw) {
            // Non-numeric text such as "12abc" throws, and the catch turns it into the default
            // instead.
            try {
                set(Integer.parseInt(raw.trim()));
            } catch (RuntimeException ignored) {
                set(defaultValue());
            }
        }
    }

    /** A clamped double. */
    public static final class DoubleOption extends Option<Double> {

        private final double min;
        private final double max;

        public DoubleOption(String key, String categoryId, double defaultValue, double min, double max, String comment) {
            super(key, categoryId, defaultValue, comment);
            this.min = min;
            // As in `IntOption`, the bounds are set before the constructor's `set` so the default
            // gets clamped against the real range.
            this.max = max;
            set(defaultValue);
        }

        public double min() {
            return min;
        }

        public double max() {
            return max;
        }

        public double asDouble() {
            return get();
        }

        /** @return the value remapped from its range to {@code [0, 1]} */
        public double normalised() {
            return EmbMath.remap(get(), min, max, 0.0, 1.0);
        }

        @Override
        protected Double sanitise(Double candidate) {
            if (candidate.isNaN()) {
                // A file value of "NaN" parses successfully, so this check is what turns it into
                // the default.
                return defaultValue();
            }
            return EmbMath.clamp(candidate.doubleValue(), min, max);
        }

        @Override
        public String serialise() {
            return Double.toString(get());
        }

        @Override
        public void deserialise(String raw) {
            try {
                set(Double.parseDouble(raw.trim()));
            } catch (RuntimeException ignored) {
                set(defaultValue());
            }
        }
    }

    /** A cycling enumeration. */
    public static final class EnumOption<E extends Enum<E>> extends Option<E> {

        private final Class<E> enumType;

        public EnumOption(String key, String categoryId, E defaultValue, String comment) {
            super(key, categoryId, defaultValue, comment);
            // `getDeclaringClass` gives the enum type even for a constant that has its own body,
            // where `getClass` would give that constant's subclass.
            this.enumType = defaultValue.getDeclaringClass();
        }

        public List<E> values() {
            // Constants are listed in declaration order, the same order `cycle` steps through.
            return List.of(enumType.getEnumConstants());
        }

        /** Moves to the next constant, wrapping around. */
        public void cycle() {
            // Wraps with the remainder: with three constants, ordinal 2 moves to ordinal 0.
            final E[] constants = enumType.getEnumConstants();
            set(constants[(get().ordinal() + 1) % constants.length]);
        }

        @Override
        public String serialise() {
            // Written in lower case; `deserialise` upper-cases before the lookup, so "fast" reads
            // back as FAST.
            return get().name().toLowerCase(Locale.ROOT);
        }

        @Override
        public void deserialise(String raw) {
            // An unknown name makes `Enum.valueOf` throw, and the catch turns that into the
            // default.
            try {
                set(Enum.valueOf(enumType, raw.trim().toUpperCase(Locale.ROOT)));
            } catch (RuntimeException ignored) {
                set(defaultValue());
            }
        }
    }
}
