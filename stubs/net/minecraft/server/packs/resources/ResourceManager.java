// Stand-in for Minecraft's resource manager: the data of the classpath (the mod's own resources)
// and of each datapack folder, the later packs overriding the earlier.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> dataRoots;

    /** Each folder in datapacks that holds a data/ folder is a pack, taken in name order. */
    public ResourceManager(Path datapacks) throws IOException {
        dataRoots = roots("data");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                packs.sorted().map(pack -> pack.resolve("data")).filter(Files::isDirectory).forEach(dataRoots::add);
            }
        }
    }

    /** Every folder named type ("assets" or "data") at the root of the classpath, in folders and jars. */
    public static List<Path> roots(String type) throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(type))) {
            try {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                roots.add(Path.of(uri));
            } catch (Exception e) {
                throw new IOException("Cannot read resources at " + url, e);
            }
        }
        return roots;
    }

    /** Every data/<namespace>/<directory>/**.json, keyed namespace:name without the .json. */
    public Map<ResourceLocation, Path> listResources(String directory) throws IOException {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
        for (Path root : dataRoots) {
            List<Path> namespaces;
            try (Stream<Path> list = Files.list(root)) {
                namespaces = list.toList();
            }
            for (Path namespace : namespaces) {
                Path folder = namespace.resolve(directory);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String name = folder.relativize(file).toString().replace('\\', '/');
                        found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                            name.substring(0, name.length() - ".json".length())), file);
                    }
                }
            }
        }
        return found;
    }
}
