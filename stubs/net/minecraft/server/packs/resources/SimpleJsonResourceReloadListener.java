// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads every JSON file under
// data/<namespace>/<directory>/ into one map and hands it to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager resourceManager) throws IOException {
        Map<ResourceLocation, JsonElement> objectMap = new HashMap<>();
        for (Map.Entry<ResourceLocation, Path> file : resourceManager.listResources(directory).entrySet()) {
            try (Reader reader = Files.newBufferedReader(file.getValue())) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) objectMap.put(file.getKey(), json);
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", file.getKey(), file.getValue(), e);
            }
        }
        // Parsing and apply run in one synchronous call, with a profiler that records nothing;
        // Minecraft parses on a background executor and applies later on the game thread.
        apply(objectMap, resourceManager, ProfilerFiller.EMPTY);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objectMap, ResourceManager resourceManager, ProfilerFiller profiler);
}
