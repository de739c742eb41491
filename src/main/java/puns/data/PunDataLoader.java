/*
 * Keeps the static pun list that PunCommand draws from and refills it on each resource reload.
 * apply first tries the remote API when enableOnline is set, then the JSON files in the "puns"
 * data folder. As a last resort it calls forceLoad, which tries the remote API again and then the
 * puns.json bundled in the mod's resources. Remote and datapack sources accept either a JSON array
 * of entries or an object whose values are entries, while the bundled file is read only as an
 * array. Every entry becomes a PunEntry, and all loaders and callers share the one static PUNS
 * list.
 */
package puns.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;

import puns.Puns;
import puns.config.Config;

public class PunDataLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final List<PunEntry> PUNS = new ArrayList<>();
    public static final String JSON_DATA_URL = Puns.API_URL + "/puns";

    public PunDataLoader() {
        // "puns" is the data folder scanned, so files under data/<namespace>/puns/ reach apply
        // keyed by their resource location.
        super(GSON, "puns");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objectMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        PUNS.clear();
        // A successful remote fetch skips datapack files entirely, so datapack puns are used only
        // when online mode is off or the fetch fails.
        boolean loaded = Config.COMMON.enableOnline.get() ? loadFromUrl(JSON_DATA_URL) : false;
        if (!loaded) {
            objectMap.forEach((id, json) -> {
                try {
                    if (json.isJsonArray()) {
                        for (JsonElement element : json.getAsJsonArray()) {
                            PunEntry entry = GSON.fromJson(element, PunEntry.class);
                            if (entry != null) {
                                PUNS.add(entry);
                            }
                        }
                    }
                    else if (json.isJsonObject()) {
                        for (var e : json.getAsJsonObject().entrySet()) {
                            PunEntry entry = GSON.fromJson(e.getValue(), PunEntry.class);
                            if (entry != null) {
                                PUNS.add(entry);
                            }
                        }
                    }
                    else {
                        Puns.debugMessage("Invalid pun JSON format in " + id);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            // Datapack loading counts as successful only if at least one entry was added across
            // all files.
            if (!PUNS.isEmpty()) {
                Puns.debugMessage("Loaded puns from datapack resources.");
                loaded = true;
            }
        }
        if (!loaded) {
            Puns.debugMessage("Remote and datapack sources failed, falling back to local bundled JSON.");
            forceLoad();
        }
    }

    public static void forceLoad() {
        PUNS.clear();
        // As apply's last resort, this repeats the remote attempt when online mode is on, so a
        // failed fetch can cost its timeouts twice in one reload.
        boolean loaded = Config.COMMON.enableOnline.get() ? loadFromUrl(JSON_DATA_URL) : false;
        if (!loaded) {
            try (var reader = new InputStreamReader(PunDataLoader.class.getResourceAsStream("/data/puns/puns/puns.json"))) {
                JsonElement root = GSON.fromJson(reader, JsonElement.class);
                if (root != null && root.isJsonArray()) {
                    for (JsonElement element : root.getAsJsonArray()) {
                        PunEntry entry = GSON.fromJson(element, PunEntry.class);
                        if (entry != null) {
                            PUNS.add(entry);
                        }
                    }
                }
                Puns.debugMessage("Loaded puns from local resource!");
            } catch (Exception e) {
                if(Config.COMMON.enableDebug.get()) {
                    Puns.LOGGER.error("Failed to load local puns.json!", e);
                }
            }
        }
    }

    public static boolean loadFromUrl(String url) {
        try {
            var conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
            // Timeouts are in milliseconds: up to 2 seconds to connect and 3 seconds per read,
            // after which the exception leads to the false return.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(3000);
            try (var reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                JsonElement root = GSON.fromJson(reader, JsonElement.class);
                if (root == null) return false;
                // The list is cleared only after a response has been parsed, and any non-null root
                // returns true even if it yields no entries.
                synchronized (PUNS) {
                    PUNS.clear();
                    if (root.isJsonArray()) {
                        for (JsonElement element : root.getAsJsonArray()) {
                            PunEntry entry = GSON.fromJson(element, PunEntry.class);
                            if (entry != null) {
                                PUNS.add(entry);
                            }
                        }
                    } else if (root.isJsonObject()) {
                        for (var e : root.getAsJsonObject().entrySet()) {
                            PunEntry entry = GSON.fromJson(e.getValue(), PunEntry.class);
                            if (entry != null) {
                                PUNS.add(entry);
                            }
                        }
                    }
                }
                Puns.debugMessage("Loaded puns from remote URL: " + url);
                return true;
            }
        } catch (Exception e) {
            if (Config.COMMON.enableDebug.get()) {
                Puns.LOGGER.warn("Failed to fetch puns from " + url, e);
            }
            return false;
        }
    }

    public static List<PunEntry> getPuns() {
        // Returns the shared list itself, not a copy, so callers see later reloads.
        return PUNS;
    }

    public static PunEntry getRandomPun(RandomSource random) {
        // Returns null rather than throwing on an empty list; otherwise nextInt(size) picks an
        // index from 0 to size-1, e.g. 0 to 4 for five puns.
        if (PUNS.isEmpty()) return null;
        return PUNS.get(random.nextInt(PUNS.size()));
    }

    /**
     * Field names match the JSON keys. A missing answer key reads as an empty answer; any other
     * missing key leaves that field null.
     */
    public record PunEntry(String id, String question, String answer) {
        /**
         * sendPun calls answer.isEmpty() without a null check and relies on this substitution.
         */
        public PunEntry {
            if (answer == null) answer = "";
        }
    }
}
