/*
 * Checks that the mod's common config is written with its defaults when the file is missing and
 * read back after a player-style rewrite, and that rgbaToInt packs colour parts into one ARGB int.
 */
package puns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.ExampleHost;
import puns.config.Config;

class PunsTest {
    @Test
    void registeredConfigIsWrittenWithDefaultsAndReadBack() throws Exception {
        TestHost.start();
        Path file = ExampleHost.RUN.resolve("config/puns-common.toml");
        // Deleting the file first makes loadConfig write it anew, so the assertions see freshly
        // written defaults and not a file left by an earlier test.
        Files.deleteIfExists(file);
        ExampleHost.loadConfig();
        String written = Files.readString(file);
        assertTrue(written.contains("[Debug]"), written);
        assertTrue(written.contains("#Controls what happens after reacting to a pun."), written);
        assertTrue(Config.COMMON.enableOnline.get());
        assertFalse(Config.COMMON.enableDebug.get());
        assertFalse(Config.COMMON.onlyPuns.get());

        TestHost.config(true, false, true);
        assertTrue(Config.COMMON.enableDebug.get());
        assertFalse(Config.COMMON.enableOnline.get());
        assertTrue(Config.COMMON.onlyPuns.get());
    }

    @Test
    void rgbaToIntPacksArgb() {
        assertEquals(0xFFFFFF00, Puns.rgbaToInt(1f, 1f, 0f, 1f));
        // 0.8 × 255 = 204 gives 0xCC for each colour part, and 0.5 × 255 = 127.5 rounds to 128,
        // which is 0x80 in the top byte.
        assertEquals(0x80CCCCCC, Puns.rgbaToInt(0.8f, 0.8f, 0.8f, 0.5f));
        assertEquals(0, Puns.rgbaToInt(0f, 0f, 0f, 0f));
    }
}
