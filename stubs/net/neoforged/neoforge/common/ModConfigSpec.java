// Stand-in for NeoForge's ModConfigSpec: boolean values with their sections and comments, loaded
// from a TOML file with night-config. A value missing from the file is written with its default
// and comment; get() before loading throws, as in NeoForge.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /**
     * NeoForge's spec has no such method, because FML loads each registered config file itself.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            // Keys in the file that no value defines stay in this stub, while NeoForge's
            // correction removes them.
            for (BooleanValue value : values) {
                if (!(config.get(value.path) instanceof Boolean)) {
                    config.set(value.path, value.defaultValue);
                    // Comments are written here only along with a replaced value, while NeoForge
                    // also rewrites a comment that differs from the spec's.
                    config.setComment(value.path, value.comment);
                    changed = true;
                }
                value.value = config.get(value.path);
            }
            if (changed) config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** The key only names the value in a config screen, which the host has not. */
        public Builder translation(String translationKey) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            BooleanValue value = new BooleanValue(valuePath, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, new ModConfigSpec(values));
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private Boolean value;

        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public Boolean get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return value;
        }
    }
}
