// Stand-in for Minecraft's Language: en_us, read from every assets/<namespace>/lang/en_us.json
// on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Loaded once on first use and never replaced in this stub, while the game puts in a new
     * Language when the chosen language or the resource packs change.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                for (Path assets : ResourceManager.roots("assets")) {
                    List<Path> namespaces;
                    try (Stream<Path> list = Files.list(assets)) {
                        namespaces = list.toList();
                    }
                    for (Path namespace : namespaces) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (!Files.isRegularFile(file)) continue;
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** A key with no entry stands for itself. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
