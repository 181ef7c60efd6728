// Stand-in for Forge's ForgeConfigSpec: a built list of config values, loaded from a TOML file with NightConfig and corrected.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    // Reads the file (defaults written when absent), corrects invalid values, saves; returns how many were corrected.
    public int load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            boolean existed = Files.exists(file);
            CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build();
            if (existed) cfg.load();
            int fixed = 0;
            for (ConfigValue<?> v : values) {
                Object raw = cfg.get(v.path);
                Object good = raw == null ? v.defaultValue : v.corrector.apply(raw);
                if (raw == null || !good.equals(raw)) { cfg.set(v.path, good); if (raw != null) fixed++; }
                if (v.comment != null) cfg.setComment(v.path, v.comment);
                v.config = cfg;
            }
            if (!existed || fixed > 0) cfg.save();
            cfg.close();
            return fixed;
        } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Function<Object, Object> corrector;
        final String comment;
        CommentedConfig config;

        ConfigValue(List<String> path, T defaultValue, Function<Object, Object> corrector, String comment) {
            this.path = path; this.defaultValue = defaultValue; this.corrector = corrector; this.comment = comment;
        }
        /**
         * Reads the config on every call and, before load, fails with a NullPointerException;
         * Forge caches the value and throws IllegalStateException while unloaded.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) config.get(path);
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        /**
         * A dotted section is kept as one key; Forge's builder splits it at dots into nested
         * levels.
         */
        public Builder push(String section) { current.add(section); return this; }
        public Builder pop() { current.remove(current.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = null; return v; }
        /**
         * Names are not split at dots either, unlike Forge.
         */
        private List<String> path(String name) { List<String> p = new ArrayList<>(current); p.add(name); return p; }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(path(name), defaultValue, raw -> type.isInstance(raw) ? raw : defaultValue, comment));
        }
        public ConfigValue<Integer> defineInRange(String name, int defaultValue, int min, int max) {
            return add(new ConfigValue<>(path(name), defaultValue, raw -> {
                if (!(raw instanceof Number n) || raw instanceof Double || raw instanceof Float) return defaultValue;
                return (int) Math.max(min, Math.min(max, n.longValue()));
            }, comment));
        }
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue, raw -> {
                if (!(raw instanceof List<?> list)) return defaultValue;
                List<Object> kept = new ArrayList<>();
                for (Object o : list) if (elementValidator.test(o)) kept.add(o);
                return kept;
            }, comment));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
