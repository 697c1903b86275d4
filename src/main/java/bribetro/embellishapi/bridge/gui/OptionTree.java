package bribetro.embellishapi.bridge.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bribetro.embellishapi.core.config.Option;

/**
 * Options shaped as a navigable tree: each dot-separated key segment but the
 * last becomes a branch, and the deepest level holds the {@link Option}s
 * themselves. A node with no options of its own and a single child is
 * flattened so the child's contents sit directly under it.
 */
public final class OptionTree {

    private final String name;
    private final Map<String, OptionTree> children = new LinkedHashMap<>();
    private final List<Option<?>> options = new ArrayList<>();

    public OptionTree(String name) {
        this.name = name;
    }

    /** Builds a tree rooted at {@code name} from the given options. */
    public static OptionTree of(String name, List<Option<?>> options) {
        OptionTree root = new OptionTree(name);
        for (Option<?> option : options) {
            root.insert(option.key().split("\\."), 0, option);
        }
        root.flatten();
        return root;
    }

    private void insert(String[] segments, int depth, Option<?> option) {
        // The last segment is the option's own name, so "a.b.c" files the option under branch a,
        // then b. A key without a dot stays on this node.
        if (depth >= segments.length - 1) {
            options.add(option);
            return;
        }
        children.computeIfAbsent(segments[depth], OptionTree::new).insert(segments, depth + 1, option);
    }

    private void flatten() {
        // Children are flattened first, so a chain of single-child nodes without options collapses
        // fully in one pass.
        for (OptionTree child : children.values()) {
            child.flatten();
        }
        // The merged node keeps its own name; the child's segment disappears from the path.
        if (options.isEmpty() && children.size() == 1) {
            OptionTree only = children.values().iterator().next();
            options.addAll(only.options);
            children.clear();
            children.putAll(only.children);
        }
    }

    public String name() {
        return name;
    }

    /**
     * The live map: callers that put into it change the tree.
     */
    public Map<String, OptionTree> children() {
        return children;
    }

    public List<Option<?>> options() {
        return options;
    }

    public boolean isEmpty() {
        return options.isEmpty() && children.isEmpty();
    }

    /** The number of options anywhere beneath this node, including itself. */
    public int totalOptions() {
        int total = options.size();
        for (OptionTree child : children.values()) {
            total += child.totalOptions();
        }
        return total;
    }

    /**
     * The boolean that enables this node, or {@code null}. By convention it is the
     * first boolean option whose key ends in {@code .enabled} at this level.
     */
    public Option.BoolOption toggle() {
        // The first match wins, and any later ".enabled" booleans are shown as ordinary settings.
        for (Option<?> option : options) {
            if (option instanceof Option.BoolOption bool && option.key().endsWith(".enabled")) {
                return bool;
            }
        }
        return null;
    }

    /** The options to render as controls, excluding the {@link #toggle()}. */
    public List<Option<?>> settings() {
        Option<?> toggle = toggle();
        if (toggle == null) {
            // With no toggle this is the node's own list, so callers must not modify it.
            return options;
        }
        List<Option<?>> rest = new ArrayList<>(options);
        rest.remove(toggle);
        return rest;
    }

    /** Turns a snake_case or dotted segment into something readable on a button or title. */
    public static String prettify(String raw) {
        // Capitalises the first letter of each word and leaves the rest unchanged: "max_range"
        // becomes "Max Range". Repeated separators leave repeated spaces.
        StringBuilder out = new StringBuilder(raw.length());
        boolean capitalise = true;
        for (char c : raw.toCharArray()) {
            if (c == '_' || c == '.') {
                out.append(' ');
                capitalise = true;
            } else if (capitalise) {
                out.append(Character.toUpperCase(c));
                capitalise = false;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
