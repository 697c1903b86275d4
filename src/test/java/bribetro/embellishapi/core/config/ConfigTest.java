/*
 * Builds a fresh ConfigSpec with typed options in each test and drives values through set, reset,
 * cycle and a ConfigStore backed by a temporary file. It then checks what the options and the
 * store report back. The file tests write lines by hand to pin down parsing, then reload into a
 * second fixture, so values can reach it only through the file.
 */
package bribetro.embellishapi.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ConfigStore file round trip and the Option parsing, clamping and listener rules. */
class ConfigTest {

    enum Level { LOW, MEDIUM, HIGH }

    /** A constant with a body is an anonymous subclass of the enum. */
    enum Shape {
        ROUND { },
        SQUARE { }
    }

    private record Fixture(ConfigSpec spec, Option.BoolOption flag, Option.IntOption count,
                           Option.DoubleOption amount, Option.EnumOption<Level> level) {
    }

    /**
     * Each call returns a new spec, so fixtures share no state; count is bounded 0 to 10 with
     * default 5, and amount defaults to 1.0, as the NaN check below shows.
     */
    private static Fixture fixture() {
        ConfigSpec spec = new ConfigSpec("test");
        ConfigSpec.Category general = spec.category("general", "General", "");
        return new Fixture(spec,
            general.bool("flag", true, "a flag"),
            general.integer("count", 5, 0, 10, ""),
            general.intensity("amount", ""),
            general.enumeration("level", Level.MEDIUM, ""));
    }

    @Test
    void savedValuesLoadBackAndUnknownKeysSurvive(@TempDir Path dir) throws IOException {
        // The sub directory does not exist yet, so save has to create it.
        Path file = dir.resolve("sub/test.cfg");
        Fixture first = fixture();
        first.flag().set(false);
        first.count().set(7);
        first.amount().set(0.3);
        first.level().set(Level.HIGH);
        ConfigStore store = new ConfigStore(first.spec(), file);
        assertFalse(store.load(), "no file yet");
        store.save();

        // The appended lines check the parser: the value is everything after the first equals
        // sign, trimmed, and # is kept; the indented comment, the line without an equals sign and
        // the one with an empty key add no unknown key.
        Files.writeString(file, Files.readString(file)
            + "other.mod = a=b # not a comment\n  # comment\nno equals sign\n= orphan\n");
        Fixture second = fixture();
        ConfigStore reloaded = new ConfigStore(second.spec(), file);
        assertTrue(reloaded.load());
        assertEquals(false, second.flag().get());
        assertEquals(7, second.count().get());
        assertEquals(0.3, second.amount().get());
        assertEquals(Level.HIGH, second.level().get());
        assertEquals(Map.of("other.mod", "a=b # not a comment"), reloaded.unknownKeys());

        // Saving again writes the unknown key back out, so a third store loading the same file
        // recovers the same map.
        reloaded.save();
        assertTrue(reloaded.render().contains("other.mod = a=b # not a comment"));
        ConfigStore third = new ConfigStore(fixture().spec(), file);
        third.load();
        assertEquals(reloaded.unknownKeys(), third.unknownKeys());

        Files.delete(file);
        assertFalse(third.load());
        assertTrue(third.unknownKeys().isEmpty(), "unknown keys are cleared even when no file exists");
    }

    @Test
    void badValuesFallBackToDefaultsAndOutOfRangeIsClamped(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("test.cfg");
        // level appears twice, first unparseable and then in mixed case with a trailing space.
        Files.writeString(file, String.join("\n",
            "general.flag = yes",
            "general.count = 999",
            "general.amount = NaN",
            "general.level = bogus",
            "general.level = High "));
        Fixture f = fixture();
        f.flag().set(false);
        f.amount().set(0.5);
        new ConfigStore(f.spec(), file).load();
        assertEquals(true, f.flag().get(), "unparseable bool resets to default, not current value");
        assertEquals(10, f.count().get(), "out of range is clamped");
        assertEquals(1.0, f.amount().get(), "NaN falls back to default");
        assertEquals(Level.HIGH, f.level().get(), "later line wins, name is case-insensitive");

        // Count is 10 and level HIGH after the first load, so abc and bogus must land on the
        // defaults 5 and MEDIUM; FALSE shows that bool parsing ignores case.
        Files.writeString(file, "general.count = abc\ngeneral.level = bogus\ngeneral.flag = FALSE\n");
        new ConfigStore(f.spec(), file).load();
        assertEquals(5, f.count().get());
        assertEquals(Level.MEDIUM, f.level().get());
        assertEquals(false, f.flag().get());
    }

    @Test
    void clampingParsingAndDefaults() {
        ConfigSpec spec = new ConfigSpec("test");
        ConfigSpec.Category c = spec.category("c", "C", "");
        // The default of 50 lies outside 0..10, so get returns 10 while the stored raw default
        // stays 50.
        Option.IntOption clampedDefault = c.integer("i", 50, 0, 10, "");
        assertEquals(10, clampedDefault.get());
        assertFalse(clampedDefault.isDefault(), "isDefault compares with the raw default");
        clampedDefault.set(-3);
        assertEquals(0, clampedDefault.get());

        // Infinity clamps to the max of 1.0, but NaN is not clamped and falls back to the default
        // of 0.5.
        Option.DoubleOption d = c.decimal("d", 0.5, 0.0, 1.0, "");
        d.set(Double.POSITIVE_INFINITY);
        assertEquals(1.0, d.get());
        d.set(Double.NaN);
        assertEquals(0.5, d.get());
        d.set(0.25);
        assertEquals(0.25, d.normalised());
        d.deserialise(d.serialise());
        assertEquals(0.25, d.get());

        // modifiedOptions lists options in definition order; after resetAll the clamped option
        // stays in the list because 10 never equals its raw default of 50.
        assertEquals(List.of(clampedDefault, d), spec.modifiedOptions());
        spec.resetAll();
        assertEquals(List.of(clampedDefault), spec.modifiedOptions(), "a clamped default never reads as default");
        assertEquals(0.5, d.get());
    }

    @Test
    void enumCycleWrapsAndHandlesConstantBodies() {
        ConfigSpec.Category c = new ConfigSpec("test").category("c", "C", "");
        Option.EnumOption<Level> level = c.enumeration("level", Level.MEDIUM, "");
        level.cycle();
        assertEquals(Level.HIGH, level.get());
        level.cycle();
        assertEquals(Level.LOW, level.get());
        assertEquals("low", level.serialise());

        // SQUARE has a body, so SQUARE.getClass() is an anonymous subclass rather than Shape;
        // values and cycle must still see both constants, and deserialise maps lowercase square
        // back.
        Option.EnumOption<Shape> shape = c.enumeration("shape", Shape.SQUARE, "");
        assertEquals(List.of(Shape.ROUND, Shape.SQUARE), shape.values());
        shape.cycle();
        assertEquals(Shape.ROUND, shape.get());
        shape.deserialise("square");
        assertEquals(Shape.SQUARE, shape.get());
    }

    @Test
    void listenersFireInOrderOnlyOnRealChange() {
        Option.IntOption count = fixture().count();
        List<String> seen = new ArrayList<>();
        count.onChange(v -> seen.add("a" + v + "/" + count.get()));
        count.onChange(v -> seen.add("b" + v));

        // Expected trace: going from 5 to 10 fires, 12 clamps to 10 and the second 10 is no
        // change, the first reset fires with 5, and the second reset finds 5 already and stays
        // silent.
        count.set(10);
        count.set(12);   // clamps to 10: no change
        count.set(10);
        count.reset();
        count.reset();
        assertEquals(List.of("a10/10", "b10", "a5/5", "b5"), seen);
    }
}
