// Stand-in for NeoForge's ModConfigSpec (see README): the values of a TOML config file, each with its default,
// check and comment. NightConfig reads and writes the file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the file, puts each missing or invalid value back to its default, and writes it with the comments. */
    public void load(Path file) {
        CommentedConfig read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        CommentedConfig written = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            Object raw = read.get(value.entry.path);
            if (!value.entry.check.test(raw)) {
                raw = value.entry.defaultValue.get();
            }
            value.raw = raw;
            written.set(value.entry.path, raw);
            if (value.entry.comment != null) {
                written.setComment(value.entry.path, value.entry.comment);
            }
        }
        sectionComments.forEach(written::setComment);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Rewrites the file on every load, even when nothing was corrected, while NeoForge saves
        // only after correcting a value.
        TomlFormat.instance().createWriter().write(written, file, WritingMode.REPLACE);
    }

    private record Entry(List<String> path, String comment, Supplier<?> defaultValue, Predicate<Object> check) {
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Entry entry;
        private final Function<Object, T> read;
        private Object raw;

        ConfigValue(Entry entry, Function<Object, T> read) {
            this.entry = entry;
            this.read = read;
        }

        @Override
        public T get() {
            if (raw == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + entry.path);
            }
            return read.apply(raw);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Entry entry, Function<Object, T> read) {
            super(entry, read);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Entry entry) {
            super(entry, o -> ((Number) o).doubleValue());
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Entry entry) {
            super(entry, o -> ((Number) o).intValue());
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Entry entry) {
            super(entry, Boolean.class::cast);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        /** The comment of the next value or section. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(section), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private Entry entry(List<String> name, Supplier<?> defaultValue, Predicate<Object> check) {
            List<String> path = new ArrayList<>(section);
            path.addAll(name);
            Entry entry = new Entry(path, comment, defaultValue, check);
            comment = null;
            return entry;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        /** Names are matched ignoring case. */
        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            Function<Object, T> read = o -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equalsIgnoreCase(o.toString())).findFirst().orElse(null);
            return add(new EnumValue<>(entry(List.of(name), defaultValue::name, o -> o instanceof String && read.apply(o) != null), read));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(entry(path, defaultSupplier, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)),
                    o -> (List<? extends T>) o));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(entry(List.of(name), () -> defaultValue, defaultValue.getClass()::isInstance), o -> (T) o));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(entry(List.of(name), () -> defaultValue, Boolean.class::isInstance)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(entry(List.of(name), () -> defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(entry(List.of(name), () -> defaultValue,
                    o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }
    }
}
