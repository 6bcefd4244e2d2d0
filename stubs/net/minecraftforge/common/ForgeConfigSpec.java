// Stand-in for Forge's ForgeConfigSpec: typed, commented values kept in sections of a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Brings a config in line with this spec: a missing value, one of the wrong type or a list
     * failing its element check becomes the default, a number out of range is clamped. Sets every
     * comment. Returns whether a value was changed, i.e. whether the file needs writing back.
     */
    public boolean correct(CommentedConfig config) {
        // Reports only whether anything changed, and keys the spec doesn't define stay in the
        // file; Forge's correct returns the number of corrections and removes such keys.
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object fixed = value.correct(raw);
            if (fixed != raw) {
                if (raw != null) {
                    LOGGER.warn("Config value {} = {} is not valid, corrected to {}", String.join(".", value.path), raw, fixed);
                }
                config.set(value.path, fixed);
                changed = true;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        return changed;
    }

    /** Makes the values of a corrected config the ones that get() returns. */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(config.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** Comment lines for the next value defined. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** Opens a section (a TOML table) inside the current one. */
        public Builder push(String name) {
            // The name is one path element even if it holds dots; Forge splits a dotted name into
            // nested sections, as it does for keys.
            section.add(name);
            return this;
        }

        public Builder pop() {
            // With no open section this throws IndexOutOfBoundsException; Forge's pop throws
            // IllegalArgumentException when popping more than was pushed.
            section.remove(section.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(path(key), defaultValue, takeComment(null)));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        /** A list whose every element must pass elementValidator, or the whole list falls back to the default. */
        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ListValue<T>(path(key), defaultValue, takeComment(null), elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return List.copyOf(path);
        }

        private String takeComment(String extraLine) {
            String lines = comment == null ? extraLine : extraLine == null ? comment : comment + "\n" + extraLine;
            comment = null;
            return lines;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The loaded value; throws IllegalStateException while the config is not loaded yet. */
        public T get() {
            T current = value;
            if (current == null) {
                throw new IllegalStateException("Config value " + String.join(".", path) + " read before its config was loaded");
            }
            return current;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** raw itself when it is valid, otherwise the value to store in its place. */
        Object correct(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        @SuppressWarnings("unchecked")
        void accept(Object raw) {
            value = (T) (raw instanceof List<?> list ? List.copyOf(list) : raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return defaultValue;
            }
            long number = ((Number) raw).longValue();
            int clamped = (int) Math.max(min, Math.min(max, number));
            return raw instanceof Integer && clamped == number ? raw : Integer.valueOf(clamped);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) {
                return defaultValue;
            }
            double clamped = Math.max(min, Math.min(max, number.doubleValue()));
            return raw instanceof Double && clamped == number.doubleValue() ? raw : Double.valueOf(clamped);
        }
    }

    private static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, List<? extends T> defaultValue, String comment, Predicate<Object> elementValidator) {
            super(path, defaultValue, comment);
            this.elementValidator = elementValidator;
        }

        @Override
        Object correct(Object raw) {
            return raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? raw : defaultValue;
        }
    }
}
