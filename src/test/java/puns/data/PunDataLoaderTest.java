/*
 * Checks where PunDataLoader takes its puns from. With enableOnline on and the stats server
 * answering, it takes the server's list. Otherwise it takes the bundled puns plus those in
 * datapacks, and at common setup with the server down it takes the bundled file alone. A datapack
 * written before all tests adds an array file, an object file and a file whose root is a number.
 * It is deleted after all tests, and the config and puns are reloaded so later test classes see
 * the defaults.
 */
package puns.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.StatsServer;
import puns.Puns;
import puns.TestHost;

class PunDataLoaderTest {
    /**
     * BUNDLED names the five puns expected from the bundled file, and SERVER the three the test
     * stats server serves.
     */
    private static final Set<String> BUNDLED = Set.of("creeper-hug", "skeleton-fight", "pickaxe-dig", "sheep-wool", "gravel");
    private static final Set<String> SERVER = Set.of("server-bed", "server-ender", "server-redstone");
    private static final Path PACK = ExampleHost.RUN.resolve("datapacks/test");

    @BeforeAll
    static void datapack() throws Exception {
        // The files lie under data/extra/puns, so the loader names them with ids such as
        // extra:number in its log.
        Path puns = Files.createDirectories(PACK.resolve("data/extra/puns"));
        Files.writeString(puns.resolve("array.json"), "[{\"id\": \"a1\", \"question\": \"Q1\", \"answer\": \"A1\"}]");
        // o1 comes from the object form, where each pun is the value of a key, and its answer is
        // empty.
        Files.writeString(puns.resolve("object.json"), "{\"first\": {\"id\": \"o1\", \"question\": \"Q2\", \"answer\": \"\"}}");
        Files.writeString(puns.resolve("number.json"), "42");
    }

    @AfterAll
    static void removeDatapack() throws Exception {
        try (Stream<Path> files = Files.walk(PACK)) {
            // Reverse order visits files before the folders that hold them, so each folder is
            // already empty when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        TestHost.config(false, false, false);
        ExampleHost.reload();
    }

    private static Set<String> ids() {
        return PunDataLoader.getPuns().stream().map(PunDataLoader.PunEntry::id).collect(Collectors.toSet());
    }

    @Test
    void reloadTakesServerThenDatapacksBesideTheBundledFile() throws Exception {
        StatsServer server = TestHost.server();
        try {
            TestHost.config(false, true, false);
            ExampleHost.reload();
            // With online on and the server up, only the server's three puns are loaded, with no
            // bundled or datapack ones beside them.
            assertEquals(SERVER, ids());

            // Online is off: the server's puns are not asked for even though it is up.
            TestHost.config(false, false, false);
            ExampleHost.reload();
            assertTrue(ids().containsAll(BUNDLED));
            assertTrue(ids().containsAll(Set.of("a1", "o1")));
            assertFalse(ids().stream().anyMatch(SERVER::contains));
        } finally {
            server.stop();
        }

        // System.err is swapped for a buffer so the debug log lines can be checked, and finally
        // puts it back even if reload throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            TestHost.config(true, true, false);
            ExampleHost.reload();
        } finally {
            System.setErr(err);
        }
        // The server was stopped above, so with online on the loader falls back: five bundled puns
        // plus a1 and o1 give 7.
        assertEquals(7, PunDataLoader.getPuns().size(), "the file whose root is a number adds nothing");
        assertTrue(log.toString().contains("Invalid pun JSON format in extra:number"), log.toString());
        assertTrue(log.toString().contains("Loaded puns from datapack resources."), log.toString());
    }

    @Test
    void setupFallsBackToTheBundledFileWithTheServerDown() throws Exception {
        TestHost.config(false, true, false);
        PunDataLoader.getPuns().clear();
        // Posting the setup event runs the forceLoad listener that Puns registers, with no server
        // started, so only the bundled five load.
        ExampleHost.MOD_BUS.post(new FMLCommonSetupEvent());
        assertEquals(BUNDLED, ids());
        // At least one bundled pun has an empty answer.
        assertTrue(PunDataLoader.getPuns().stream().anyMatch(p -> p.answer().isEmpty()));
    }

    @Test
    void urlLoadFailsOnAnErrorStatusAndLeavesThePunsAlone() throws Exception {
        TestHost.config(false, false, false);
        PunDataLoader.forceLoad();
        StatsServer server = TestHost.server();
        try {
            // The /nothing path is expected to give an error status, so loadFromUrl returns false
            // and the bundled puns loaded just before stay.
            assertFalse(PunDataLoader.loadFromUrl(Puns.API_URL + "/nothing"));
            assertEquals(BUNDLED, ids());
        } finally {
            server.stop();
        }
    }
}
