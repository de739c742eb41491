package puns;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import host.ExampleHost;
import host.StatsServer;
import puns.data.PunDataLoader;

/** Starts the example host once for every test, and the stats server stand-in where a test asks. */
public final class TestHost {
    public static void start() throws IOException {
        ExampleHost.start();
    }

    @FunctionalInterface
    public interface Body {
        void run() throws Exception;
    }

    /** Runs body with only the given puns loaded, then puts back the puns that were loaded before. */
    public static void withPuns(Body body, PunDataLoader.PunEntry... puns) throws Exception {
        List<PunDataLoader.PunEntry> saved = List.copyOf(PunDataLoader.getPuns());
        PunDataLoader.getPuns().clear();
        PunDataLoader.getPuns().addAll(List.of(puns));
        try {
            body.run();
        } finally {
            PunDataLoader.getPuns().clear();
            PunDataLoader.getPuns().addAll(saved);
        }
    }

    /** Writes the config file as a player would edit it, and has the host load it. */
    public static void config(boolean debug, boolean online, boolean onlyPuns) throws IOException {
        start();
        Files.writeString(ExampleHost.RUN.resolve("config/puns-common.toml"),
            "enableOnline = " + online + "\nonlyPuns = " + onlyPuns + "\n[Debug]\nenableDebug = " + debug + "\n");
        ExampleHost.loadConfig();
    }

    /** The stats server stand-in at the address that puns.api names, serving stubs/host/server-puns.json. */
    public static StatsServer server() throws IOException {
        return new StatsServer(Path.of("stubs/host/server-puns.json"), URI.create(Puns.API_URL).getPort());
    }

    /** Opens a screen as the game does, and returns the screen that it opened. */
    public static Screen open(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
        return Minecraft.getInstance().screen;
    }

    /** Renders frames, 20 a second for at most 10 s, until the text of one satisfies done; returns that text. */
    public static List<String> renderUntil(Screen screen, Predicate<List<String>> done) throws InterruptedException {
        for (int frame = 0; frame < 200; frame++) {
            GuiGraphics graphics = new GuiGraphics();
            screen.render(graphics, -1, -1, 0);
            if (done.test(graphics.texts)) return graphics.texts;
            Thread.sleep(50);
        }
        throw new AssertionError("not drawn within 10 s");
    }
}
