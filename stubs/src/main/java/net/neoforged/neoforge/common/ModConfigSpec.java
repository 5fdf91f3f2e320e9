// Stand-in for NeoForge: a config spec built from typed values, read from and written to a real TOML file (night-config).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    @Override
    public synchronized void load(Path file) {
        this.file = file;
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(r);
            } catch (Exception e) {
                read = null; // unreadable file: rewritten with defaults, as the game does
            }
        }
        boolean dirty = read == null;
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            Object fixed = v.correct(raw);
            if (!Objects.equals(raw, fixed)) dirty = true;
            v.accept(fixed);
        }
        loaded = true;
        if (dirty) save();
    }

    @Override
    public synchronized void unload() {
        for (ConfigValue<?> v : values) v.live = null;
        loaded = false;
    }

    // Writes the live values with their comments.
    public synchronized void save() {
        if (file == null) return;
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.fileValue());
            String c = v.fullComment();
            if (c != null && !c.isEmpty()) out.setComment(v.path, c);
        }
        sectionComments.forEach((p, c) -> { if (out.contains(p)) out.setComment(p, c); });
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer w = Files.newBufferedWriter(file)) { TomlFormat.instance().createWriter().write(out, w); }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder comment(String... lines) { this.comment = String.join("\n", lines); return this; }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(List.of(name.split("\\.")));
            return List.copyOf(p);
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path(path), defaultValue)); }
        public <T> ConfigValue<T> define(String path, T defaultValue) { return define(path, defaultValue, o -> o != null && defaultValue.getClass().isInstance(o)); }
        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(path), () -> defaultValue, validator));
        }
        public IntValue defineInRange(String path, int def, int min, int max) { return add(new IntValue(path(path), def, min, max)); }
        public DoubleValue defineInRange(String path, double def, double min, double max) { return add(new DoubleValue(path(path), def, min, max)); }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E def) { return add(new EnumValue<>(path(path), def)); }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        String comment;
        ModConfigSpec spec;
        volatile T live;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        /**
         * NeoForge's get() throws until the config is loaded. The get() below falls back to this
         * default instead.
         */
        public T getDefault() { return defaultSupplier.get(); }
        // Before load or after unload the default stands.
        @Override public T get() { T v = live; return v != null ? v : getDefault(); }

        // The file value if valid, else the corrected one (default or clamped).
        Object correct(Object raw) { return raw != null && validator.test(raw) ? raw : toFile(getDefault()); }
        @SuppressWarnings("unchecked") T fromFile(Object o) { return (T) o; }
        Object toFile(T v) { return v; }
        void accept(Object fixed) { live = fromFile(fixed); }
        Object fileValue() { return toFile(get()); }
        String extraComment() { return null; }
        String fullComment() {
            String extra = extraComment();
            if (comment == null) return extra;
            return extra == null ? comment : comment + "\n" + extra;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, () -> def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        final int min, max;
        IntValue(List<String> path, int def, int min, int max) { super(path, () -> def, o -> o instanceof Number); this.min = min; this.max = max; }
        @Override Object correct(Object raw) {
            if (!(raw instanceof Number n) || n.doubleValue() != Math.rint(n.doubleValue())) return getDefault();
            long v = n.longValue();
            return (int) Math.max(min, Math.min(max, v));
        }
        @Override Integer fromFile(Object o) { return ((Number) o).intValue(); }
        @Override String extraComment() { return "Range: " + (min == Integer.MIN_VALUE ? "< " + max : max == Integer.MAX_VALUE ? "> " + min : min + " ~ " + max); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        final double min, max;
        DoubleValue(List<String> path, double def, double min, double max) { super(path, () -> def, o -> o instanceof Number); this.min = min; this.max = max; }
        @Override Object correct(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return getDefault();
            double v = Math.max(min, Math.min(max, n.doubleValue()));
            return raw instanceof Double d && d == v ? raw : v;
        }
        @Override Double fromFile(Object o) { return ((Number) o).doubleValue(); }
        @Override String extraComment() { return "Range: " + min + " ~ " + max; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        final Class<E> type;
        @SuppressWarnings("unchecked")
        EnumValue(List<String> path, E def) { super(path, () -> def, o -> true); this.type = (Class<E>) def.getDeclaringClass(); }
        @Override Object correct(Object raw) {
            if (raw instanceof String s) for (E e : type.getEnumConstants()) if (e.name().equalsIgnoreCase(s)) return e.name();
            return getDefault().name();
        }
        @Override E fromFile(Object o) { return Enum.valueOf(type, (String) o); }
        @Override Object toFile(E v) { return v.name(); }
        @Override String extraComment() {
            StringJoiner j = new StringJoiner(", ", "Allowed Values: ", "");
            for (E e : type.getEnumConstants()) j.add(e.name());
            return j.toString();
        }
    }

    // A list whose invalid elements are dropped on load.
    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        final Predicate<Object> elementValidator;
        ListValue(List<String> path, Supplier<List<? extends T>> def, Predicate<Object> elementValidator) {
            super(path, def, o -> o instanceof List<?>);
            this.elementValidator = elementValidator;
        }
        @Override Object correct(Object raw) {
            if (!(raw instanceof List<?> list)) return new ArrayList<>(getDefault());
            List<Object> kept = new ArrayList<>();
            for (Object o : list) if (elementValidator.test(o)) kept.add(o);
            return kept.size() == list.size() ? raw : kept;
        }
        @SuppressWarnings("unchecked") @Override List<? extends T> fromFile(Object o) { return List.copyOf((List<T>) o); }
        @Override Object toFile(List<? extends T> v) { return new ArrayList<>(v); }
    }
}
