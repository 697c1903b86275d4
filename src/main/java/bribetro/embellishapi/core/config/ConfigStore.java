/*
 * Persists a `ConfigSpec`'s values as text lines. `load` reads `category.key = value` lines,
 * passes each recognised path to its option's `deserialise`, and stashes unrecognised pairs in
 * `unknownKeys`. `render` rebuilds the text from the spec in declaration order and appends the
 * stashed pairs, and `save` writes what `render` returns. Unknown keys survive a rewrite only if
 * `load` ran on this store first, because the stash lives here and is cleared at each load. Read
 * and write failures are printed to standard error rather than thrown.
 */
package bribetro.embellishapi.core.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a {@link ConfigSpec} to a file.
 *
 * <p>A line-oriented {@code category.key = value} format keeps the file hand-editable and dependency-free.
 * Keys the current spec does not recognise are preserved verbatim and written back out.
 */
public final class ConfigStore {

    private final ConfigSpec spec;
    private final Path file;
    /**
     * Keeps file order, so preserved pairs are written back as they appeared; a repeated unknown
     * path keeps the last value read.
     */
    private final Map<String, String> unknownKeys = new LinkedHashMap<>();

    public ConfigStore(ConfigSpec spec, Path file) {
        this.spec = spec;
        this.file = file;
    }

    public Path file() {
        return file;
    }

    /** @return the keys seen on disk that the current spec did not recognise, preserved for rewriting */
    public Map<String, String> unknownKeys() {
        // An unmodifiable copy, so callers cannot change what gets written back.
        return Map.copyOf(unknownKeys);
    }

    /**
     * @return whether a file existed and could be read
     */
    public boolean load() {
        // Cleared before the file check, so a missing or unreadable file also drops keys kept from
        // an earlier load.
        unknownKeys.clear();
        if (!Files.isRegularFile(file)) {
            // With no file, every option keeps whatever value it already had; nothing is reset.
            return false;
        }

        final List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[embellish] could not read " + file + ": " + e.getMessage());
            return false;
        }

        for (String line : lines) {
            final String trimmed = line.trim();
            // Also skips the header and section lines that `render` itself writes.
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            final int split = trimmed.indexOf('=');
            // Skips lines with no `=` (index -1) and lines whose path would be empty (index 0).
            // Only the first `=` splits, so "a.b = x=y" gives the path "a.b" and the value "x=y".
            if (split <= 0) {
                continue;
            }

            final String path = trimmed.substring(0, split).trim();
            final String raw = trimmed.substring(split + 1).trim();

            // An option missing from the file keeps its current value, while a present line with a
            // bad value falls back to the default inside `deserialise`.
            spec.find(path).ifPresentOrElse(
                option -> option.deserialise(raw),
                () -> unknownKeys.put(path, raw));
        }
        return true;
    }

    public void save() {
        final List<String> lines = render();

        try {
            final Path parent = file.getParent();
            // `getParent` is null for a bare file name, and then there is no directory to create.
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[embellish] could not write " + file + ": " + e.getMessage());
        }
    }

    /**
     * Renders the file contents without writing them.
     */
    public List<String> render() {
        final List<String> lines = new ArrayList<>();
        lines.add("# " + spec.owner() + " configuration");
        lines.add("# Generated automatically. Delete a line to restore its default.");
        lines.add("");

        for (ConfigSpec.Category category : spec.categories()) {
            lines.add("# ===========================================================");
            lines.add("# " + category.title());
            // A blank description or option comment adds no empty "# " line.
            if (!category.description().isBlank()) {
                lines.add("# " + category.description());
            }
            lines.add("# ===========================================================");

            for (Option<?> option : category.options()) {
                if (!option.comment().isBlank()) {
                    lines.add("# " + option.comment());
                }
                // For example, key "scale" in category "visuals" holding 1.5 renders as
                // "visuals.scale = 1.5".
                lines.add(option.path() + " = " + option.serialise());
            }
            lines.add("");
        }

        if (!unknownKeys.isEmpty()) {
            // Unknown pairs go after every category and are written exactly as they were read.
            lines.add("# Preserved from a mod that is not currently loaded.");
            unknownKeys.forEach((key, value) -> lines.add(key + " = " + value));
            lines.add("");
        }
        return lines;
    }
}
