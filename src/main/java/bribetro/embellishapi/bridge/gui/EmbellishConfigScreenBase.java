/*
 * Builds a drill-down settings screen over the api's config and every module's config. The
 * constructor pushes a root Level, and each layout pass turns the top Level's OptionTree node into
 * Rows. It then adds only the slice that starts at scroll and fits the height, followed by a
 * footer. Clicks change options or push and pop the Level stack, and then call rebuild, so labels
 * and enabled states are worked out again from current values. Feature lookups across modules
 * decide labels, tooltips and whether a branch is blocked, and closing saves the config before the
 * parent screen comes back.
 */
package bribetro.embellishapi.bridge.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.EmbellishModule;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.config.Option;
import bribetro.embellishapi.core.feature.Feature;

/**
 * The settings UI for every option the loaded modules registered, driven by the
 * {@link OptionTree} tree (branches derived from keys, each with an optional
 * enable toggle) with tooltips and master gating so a disabled component's
 * controls grey out.
 */
public abstract class EmbellishConfigScreenBase extends Screen {

    /**
     * Layout metrics in pixels: rows sit ROW_HEIGHT apart starting at TOP, the footer sits
     * BOTTOM_BAR above the bottom edge, and BOTTOM_MARGIN is the space kept below the list when
     * counting visible rows.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int TOP = 40;
    private static final int BOTTOM_BAR = 28;
    private static final int BOTTOM_MARGIN = 36;

    /**
     * One navigation stack entry: the text used in the breadcrumb, and the tree node whose rows
     * are listed.
     */
    private record Level(String title, OptionTree node) {}

    /**
     * A list line: main spans the row, while side, when not null, is a sub-branch's inline On/Off
     * toggle at the right edge.
     */
    private record Row(AbstractWidget main, AbstractWidget side) {
        static Row of(AbstractWidget main) {
            return new Row(main, null);
        }
    }

    /**
     * Everything is centred in a column WIDTH pixels wide. A branch row with a toggle shrinks its
     * main button by TOGGLE_WIDTH plus a 4 pixel gap, so it is 340 - 58 = 282 wide.
     */
    private static final int WIDTH = 340;
    private static final int TOGGLE_WIDTH = 54;

    private final Screen parent;
    /**
     * Always holds at least the root Level pushed in the constructor, because Back is only offered
     * when the stack is deeper than one.
     */
    private final List<Level> stack = new ArrayList<>();
    /**
     * Index of the first shown row. rowCount keeps the row total from the last layout for
     * scrollBy, which runs between rebuilds.
     */
    private int scroll;
    private int rowCount;

    protected EmbellishConfigScreenBase(Screen parent) {
        super(Component.m_237113_("Embellish"));
        this.parent = parent;
        stack.add(new Level("Embellish", root()));
    }

    /**
     * The root of every option: the api's own settings at the top, followed by
     * each module's sections. Empty sections are skipped.
     */
    private static OptionTree root() {
        OptionTree root = new OptionTree("Embellish");
        ConfigSpec api = EmbellishApi.apiConfig();
        // A null api config is skipped. Module configs are added as returned, in module order.
        if (api != null) {
            addSpec(root, api);
        }
        for (EmbellishModule module : EmbellishApi.modules()) {
            addSpec(root, module.config());
        }
        return root;
    }

    private static void addSpec(OptionTree root, ConfigSpec spec) {
        for (ConfigSpec.Category category : spec.categories()) {
            if (category.options().isEmpty()) {
                continue;
            }
            // children is keyed by title, so a later category with the same title replaces the
            // earlier branch but keeps the earlier position in the ordered map. A branch that ends
            // up empty after building is dropped.
            OptionTree branch = OptionTree.of(category.title(), category.options());
            if (!branch.isEmpty()) {
                root.children().put(category.title(), branch);
            }
        }
    }

    private Level current() {
        // Cannot fail, since the stack is never emptied.
        return stack.get(stack.size() - 1);
    }

    @Override
    protected void m_7856_() {
        // Rows come from the current option values on every layout. Scroll is clamped again
        // because a reset or a new height may have shrunk the list.
        List<Row> rows = buildRows(current().node());
        int visibleRows = visibleRows();
        scroll = clampScroll(scroll, rows.size(), visibleRows);
        // The counter appears only when rows overflow. With scroll 3, 7 visible rows and 10 in
        // total, it reads 4-10 / 10.
        String counter = rows.size() > visibleRows
                ? "   " + (scroll + 1) + "-" + Math.min(scroll + visibleRows, rows.size()) + " / " + rows.size()
                : "";
        this.m_142416_(
                new StringWidget(this.left(), 10, WIDTH, 20, Component.m_237113_(breadcrumb() + counter), this.f_96547_));
        int last = Math.min(scroll + visibleRows, rows.size());
        for (int i = scroll; i < last; i++) {
            Row row = rows.get(i);
            // Rows are placed relative to the slice, so row 5 with scroll 3 lands at 40 + 2 * 22 =
            // 84.
            int y = TOP + (i - scroll) * ROW_HEIGHT;
            row.main().m_253211_(y);
            this.m_142416_(row.main());
            if (row.side() != null) {
                row.side().m_253211_(y);
                this.m_142416_(row.side());
            }
        }
        rowCount = rows.size();
        addFooter();
    }

    /** How many list rows fit between the title and the footer at the current size. */
    private int visibleRows() {
        // Never reports fewer than one row. For example, (240 - 40 - 36) / 22 gives 7.
        return Math.max(1, (this.f_96544_ - TOP - BOTTOM_MARGIN) / ROW_HEIGHT);
    }

    private static int clampScroll(int value, int total, int visible) {
        // Keeps the value in 0..total-visible. With 10 rows and 7 visible, 5 becomes 3 and -1
        // becomes 0, and a list that fits always clamps to 0.
        return Math.max(0, Math.min(value, Math.max(0, total - visible)));
    }

    /** Scrolls the current list when it overflows; declines so a non-scrolling list lets the event through. */
    protected final boolean scrollBy(double amount) {
        int visible = visibleRows();
        if (rowCount <= visible || amount == 0) {
            return false;
        }
        // Moves one row per event whatever the amount, and a positive amount shows earlier rows.
        // It still returns true at either end, so the event is consumed whenever the list
        // overflows.
        int moved = clampScroll(scroll - (int) Math.signum(amount), rowCount, visible);
        if (moved != scroll) {
            scroll = moved;
            rebuild();
        }
        return true;
    }

    /** Rows for one tree node: its toggle, then sub-branches, then its own settings. */
    private List<Row> buildRows(OptionTree node) {
        List<Row> rows = new ArrayList<>();
        Option.BoolOption toggle = node.toggle();
        // A node without a toggle counts as on. Its branch rows and settings are active only while
        // branchOn holds.
        boolean branchOn = toggle == null || toggle.isTrue();
        if (toggle != null) {
            rows.add(Row.of(toggleRow(toggle, node)));
        }
        for (Map.Entry<String, OptionTree> entry : node.children().entrySet()) {
            rows.add(branchRow(entry.getKey(), entry.getValue(), branchOn));
        }
        for (Option<?> option : node.settings()) {
            AbstractWidget widget = widgetFor(option);
            // Sets f_93623_ from the node's own toggle, so settings grey out while their branch is
            // off.
            widget.f_93623_ = branchOn;
            rows.add(Row.of(widget));
        }
        return rows;
    }

    /** A sub-branch row, with the child's own enable toggle inline when it has one. */
    private Row branchRow(String key, OptionTree child, boolean parentOn) {
        Option.BoolOption childToggle = child.toggle();
        String label = labelFor(key, child);
        // A flattened single-feature category is keyed by its title, so its toggle names the feature.
        String id = childToggle != null ? featureIdOf(childToggle) : key;
        // A null reason means available. For a blocked branch, isPlanned separates roadmap
        // features ([planned]) from ones the api reports ([unavailable]). Otherwise the suffix is
        // [on] or [off] for a toggle, or the option count such as (5).
        String blocked = blockedReason(id);
        String suffix = blocked != null
                ? (isPlanned(id) ? "  [planned]" : "  [unavailable]")
                : childToggle != null
                        ? (childToggle.isTrue() ? "  [on]" : "  [off]")
                        : "  (" + child.totalOptions() + ")";
        Button button = Button.m_253074_(
                        Component.m_237113_(label + suffix), b -> {
                            // Drilling in pushes the child under its display label, which becomes
                            // the next breadcrumb segment, and starts its list at the top.
                            stack.add(new Level(label, child));
                            scroll = 0;
                            rebuild();
                        })
                .m_252987_(this.left(), 0, WIDTH - (childToggle != null ? TOGGLE_WIDTH + 4 : 0), 20)
                .m_253136_();
        if (blocked != null) {
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(blocked)));
        } else {
            describe(key, child).ifPresent(text -> button.m_257544_(Tooltip.m_257550_(Component.m_237113_(text))));
        }
        // Clickable only while the parent is on and the branch is not blocked. The side toggle
        // follows the same rule.
        button.f_93623_ = parentOn && blocked == null;

        if (childToggle == null) {
            return Row.of(button);
        }
        Button side = Button.m_253074_(
                        Component.m_237113_(childToggle.isTrue() ? "On" : "Off"), b -> {
                            // Rebuilding after the flip refreshes both the suffix and the side
                            // label.
                            childToggle.toggle();
                            rebuild();
                        })
                .m_252987_(this.left() + WIDTH - TOGGLE_WIDTH, 0, TOGGLE_WIDTH, 20)
                .m_253136_();
        side.f_93623_ = parentOn && blocked == null;
        return new Row(button, side);
    }

    private AbstractWidget toggleRow(Option.BoolOption toggle, OptionTree node) {
        // The feature id comes from the toggle's key. When blocked, the button is disabled and its
        // tooltip shows the reason instead of the option comment.
        String blocked = blockedReason(featureIdOf(toggle));
        Button button = Button.m_253074_(Component.m_237113_(blocked != null
                                ? "Enabled: NOT AVAILABLE"
                                : "Enabled: " + (toggle.isTrue() ? "ON" : "OFF")), b -> {
                    toggle.toggle();
                    rebuild();
                })
                .m_252987_(this.left(), 0, WIDTH, 20)
                .m_253136_();
        if (blocked != null) {
            button.f_93623_ = false;
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(blocked)));
        } else if (!toggle.comment().isBlank()) {
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(toggle.comment())));
        }
        return button;
    }

    private void addFooter() {
        // The footer sits BOTTOM_BAR above the bottom, with Back at left, Reset at left + 76, and
        // Done flush right at left + 280.
        int y = this.f_96544_ - BOTTOM_BAR;
        int x = this.left();
        if (stack.size() > 1) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("< Back"), b -> {
                        stack.remove(stack.size() - 1);
                        scroll = 0;
                        rebuild();
                    })
                    .m_252987_(x, y, 70, 20)
                    .m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237113_("Reset"), b -> {
                    // Covers the shown node and everything beneath it, then rebuilds so the
                    // defaults show.
                    resetNode(current().node());
                    rebuild();
                })
                .m_252987_(x + 76, y, 70, 20)
                .m_253136_());
        // Goes through m_7379_, so Done also saves.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_())
                .m_252987_(x + WIDTH - 60, y, 60, 20)
                .m_253136_());
    }

    private static void resetNode(OptionTree node) {
        // options() includes the node's toggle, so the enable switch is restored too. Children are
        // reset recursively.
        node.options().forEach(Option::reset);
        node.children().values().forEach(EmbellishConfigScreenBase::resetNode);
    }

    /** The navigation path from the root, shown as the screen header. */
    private String breadcrumb() {
        // Joins the titles root first, for example Embellish > Render > Glow.
        StringBuilder out = new StringBuilder();
        for (Level level : stack) {
            if (!out.isEmpty()) {
                out.append(" > ");
            }
            out.append(level.title());
        }
        return out.toString();
    }

    /** The display name for a branch: the feature's, when its key names one. */
    private static String labelFor(String key, OptionTree child) {
        // Without a matching feature, prettify turns motion_blur into Motion Blur.
        return findFeature(key).map(Feature::displayName).orElseGet(() -> OptionTree.prettify(key));
    }

    /** The branch's tooltip: the feature's description, else its first option's comment. */
    private static Optional<String> describe(String key, OptionTree child) {
        Optional<String> fromFeature = findFeature(key).map(Feature::description);
        if (fromFeature.isPresent()) {
            return fromFeature;
        }
        // The fallback reads only this node's own options, not its children, and takes the first
        // non-blank comment.
        return child.options().stream()
                .map(Option::comment)
                .filter(comment -> !comment.isBlank())
                .findFirst();
    }

    /**
     * The reason a feature cannot run: a roadmap feature's note, otherwise
     * whatever the api reports as unavailable.
     */
    private static String blockedReason(String key) {
        Optional<Feature> feature = findFeature(key);
        // A feature that is not runnable gets the roadmap text with any note appended. Otherwise
        // the api's reason is used, and a null result treats the key as available.
        if (feature.isPresent() && !feature.get().stability().isRunnable()) {
            String note = feature.get().roadmapNote();
            return note.isBlank() ? "On the roadmap, not implemented yet." : "On the roadmap, not implemented yet. " + note;
        }
        return EmbellishApi.unavailableReason(key);
    }

    /** The feature id an option key belongs to: its key minus the trailing segment. */
    private static String featureIdOf(Option<?> option) {
        String key = option.key();
        // Drops the last dotted segment, so render.glow.enabled gives render.glow. A key with no
        // dot, or whose only dot is first, is returned whole.
        int dot = key.lastIndexOf('.');
        return dot <= 0 ? key : key.substring(0, dot);
    }

    private static boolean isPlanned(String key) {
        // Same check as the roadmap branch of blockedReason. Unknown ids count as not planned.
        return findFeature(key)
                .map(f -> !f.stability().isRunnable())
                .orElse(false);
    }

    private static Optional<Feature> findFeature(String id) {
        // Modules are searched in order and the first match wins.
        for (EmbellishModule module : EmbellishApi.modules()) {
            Optional<Feature> found = module.features().find(id);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }

    /** Clears the widgets and lays the screen out again. */
    private void rebuild() {
        this.m_169413_();
        this.m_7856_();
    }

    private int left() {
        // Centres the column, so a width of 400 gives (400 - 340) / 2 = 30.
        return (this.f_96543_ - WIDTH) / 2;
    }

    /** Builds the widget matching the option's value type. */
    private AbstractWidget widgetFor(Option<?> option) {
        // Only the last key segment is shown, so render.glow.radius becomes Radius.
        String label = OptionTree.prettify(lastSegment(option.key()));
        AbstractWidget widget;
        if (option instanceof Option.BoolOption flag) {
            // Boolean settings are buttons, and the rebuild refreshes their ON/OFF text.
            widget = Button.m_253074_(Component.m_237113_(label + ": " + (flag.isTrue() ? "ON" : "OFF")), b -> {
                        flag.toggle();
                        rebuild();
                    })
                    .m_252987_(this.left(), 0, WIDTH, 20)
                    .m_253136_();
        } else if (option instanceof Option.DoubleOption decimal) {
            widget = new OptionSlider(decimal, label);
        } else if (option instanceof Option.IntOption number) {
            widget = new IntSlider(number, label);
        } else {
            widget = Button.m_253074_(Component.m_237113_(label + ": " + option.serialise()), b -> {
                        // An EnumOption advances on click, and the rebuild refreshes the label
                        // from serialise().
                        if (option instanceof Option.EnumOption<?> choice) {
                            choice.cycle();
                        }
                        rebuild();
                    })
                    .m_252987_(this.left(), 0, WIDTH, 20)
                    .m_253136_();
        }
        if (!option.comment().isBlank()) {
            widget.m_257544_(Tooltip.m_257550_(Component.m_237113_(option.comment())));
        }
        return widget;
    }

    private static String lastSegment(String key) {
        int dot = key.lastIndexOf('.');
        // A key without a dot is its own last segment.
        return dot < 0 ? key : key.substring(dot + 1);
    }

    @Override
    public void m_7379_() {
        // Saving comes first, so values are written even when f_96541_ is null and no parent is
        // set.
        EmbellishApi.saveConfig();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    /** A decimal slider bound to an {@link Option.DoubleOption}. */
    private final class OptionSlider extends AbstractSliderButton {
        private final Option.DoubleOption option;
        private final String label;

        private OptionSlider(Option.DoubleOption option, String label) {
            // Starts at option.normalised(). The constructor then sets the label itself, since
            // super receives m_237119_() rather than a label.
            super(EmbellishConfigScreenBase.this.left(), 0, WIDTH, 20, Component.m_237119_(), option.normalised());
            this.option = option;
            this.label = label;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            // Shows two decimals, for example Strength: 0.50.
            this.m_93666_(Component.m_237113_(String.format("%s: %.2f", label, option.asDouble())));
        }

        @Override
        protected void m_5697_() {
            // Maps the slider fraction f_93577_ linearly onto min..max, so 0.25 over 0..2 stores
            // 0.5. The screen is not rebuilt.
            option.set(option.min() + (option.max() - option.min()) * this.f_93577_);
        }
    }

    /** An integer slider bound to an {@link Option.IntOption}. */
    private final class IntSlider extends AbstractSliderButton {
        private final Option.IntOption option;
        private final String label;

        private IntSlider(Option.IntOption option, String label) {
            super(
                    EmbellishConfigScreenBase.this.left(),
                    0,
                    WIDTH,
                    20,
                    Component.m_237119_(),
                    option.max() == option.min()
                            ? 0
                            : (option.asInt() - option.min()) / (double) (option.max() - option.min()));
            this.option = option;
            this.label = label;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237113_(label + ": " + option.asInt()));
        }

        @Override
        protected void m_5697_() {
            // Rounds to the nearest integer: in 1..5, a fraction of 0.6 gives 1 + 4 * 0.6 = 3.4,
            // stored as 3.
            option.set((int) Math.round(option.min() + (option.max() - option.min()) * this.f_93577_));
        }
    }
}
