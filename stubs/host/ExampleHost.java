// Example host: stands in for NeoForge's loader and the game. It builds the buses, constructs the
// mod, loads its config, posts the setup and registration events, runs the data reload, opens the
// title screen as the game does at launch, and prints what the screens draw. Then it reads lines:
//   /<command>          runs a command typed by Dev (Alex is online too) and prints what each receives
//   tab <partial>       prints the completions of a partial command, e.g. "tab /pun @a "
//   click <label>       clicks the widget whose message reads label
//   key <code>          presses a key on the current screen (256 is Escape)
//   show                prints the current screen
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.SplashManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import puns.Puns;
import puns.mixin.SplashManagerMixin;

public final class ExampleHost {
    /** The run folder: config/ and datapacks/ are in it. */
    public static final Path RUN = Path.of(System.getProperty("host.run", "run"));
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public static final ModContainer CONTAINER = new ModContainer(Puns.class.getAnnotation(Mod.class).value());
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static final ServerPlayer DEV = new ServerPlayer("Dev");
    public static final ServerPlayer ALEX = new ServerPlayer("Alex");
    public static final MinecraftServer SERVER = new MinecraftServer(List.of(DEV, ALEX));
    // Mixin weaves a mixin into its target's bytecode; the host instead keeps an instance of each
    // mixin that a mixin config lists, by the class that it targets.
    private static final Map<Class<?>, List<Object>> MIXINS = new HashMap<>();
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) return;
        started = true;
        readMixinConfigs();
        new Puns(MOD_BUS, CONTAINER, Dist.CLIENT);
        loadConfig();
        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        reload();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        Minecraft.getInstance().setScreen(new TitleScreen());
    }

    /** Loads each registered config from config/<modid>-<type>.toml, writing what is missing. */
    public static void loadConfig() {
        CONTAINER.getConfigs().forEach((type, spec) -> spec.load(
            RUN.resolve("config").resolve(CONTAINER.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
    }

    /** Reloads the data of the classpath and of the datapacks folder through every reload listener. */
    public static void reload() throws IOException {
        ResourceManager resources = new ResourceManager(RUN.resolve("datapacks"));
        for (PreparableReloadListener listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners())
            listener.reload(resources);
    }

    private static void readMixinConfigs() throws IOException {
        List<Config> mixinConfigs;
        try (Reader toml = resource("META-INF/neoforge.mods.toml")) {
            mixinConfigs = new TomlParser().parse(toml).getOrElse("mixins", List.of());
        }
        for (Config mixinConfig : mixinConfigs) {
            try (Reader json = resource(mixinConfig.get("config"))) {
                JsonObject config = JsonParser.parseReader(json).getAsJsonObject();
                for (String side : List.of("mixins", "client")) {
                    if (!config.has(side)) continue;
                    for (JsonElement name : config.getAsJsonArray(side)) {
                        String mixin = config.get("package").getAsString() + "." + name.getAsString();
                        if (!mixin.equals(SplashManagerMixin.class.getName()))
                            throw new IllegalStateException("The host can't apply mixin " + mixin);
                        MIXINS.computeIfAbsent(SplashManager.class, target -> new ArrayList<>()).add(new SplashManagerMixin() {
                        });
                    }
                }
            }
        }
    }

    private static Reader resource(String name) {
        return new InputStreamReader(Objects.requireNonNull(ExampleHost.class.getClassLoader().getResourceAsStream(name), name),
            StandardCharsets.UTF_8);
    }

    /** Calls the @Inject handlers at the RETURN of target's method and returns what they leave. */
    public static <R> R applyReturnMixins(Object target, String method, R value) {
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true, value);
        for (Object mixin : MIXINS.getOrDefault(target.getClass(), List.of())) {
            for (Method handler : mixin.getClass().getSuperclass().getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !List.of(inject.method()).contains(method) || !inject.at()[0].value().equals("RETURN"))
                    continue;
                try {
                    handler.setAccessible(true);
                    handler.invoke(mixin, callback);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Mixin handler " + handler + " failed", e);
                }
            }
        }
        return callback.getReturnValue();
    }

    public static void main(String[] args) throws IOException {
        start();
        KEY_MAPPINGS.forEach(k -> System.out.println("key mapping: " + Component.translatable(k.getName()).getString() + " = " + k.getKey().getValue()));
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line);
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
        }
    }

    private static void handle(String line) throws Exception {
        Screen screen = Minecraft.getInstance().screen;
        if (line.startsWith("/")) {
            try {
                System.out.println("result: " + COMMANDS.execute(line.substring(1), new CommandSourceStack(SERVER, DEV)));
            } catch (CommandSyntaxException e) {
                System.out.println("failed: " + e.getMessage());
            }
            for (ServerPlayer player : SERVER.getPlayerList().getPlayers()) {
                player.messages.forEach(m -> System.out.println(player.getScoreboardName() + " receives: " + m.getString() + "  " + m.getStyle()));
                player.messages.clear();
            }
        } else if (line.startsWith("tab /")) {
            try {
                System.out.println(COMMANDS.getCompletionSuggestions(line.substring(5), new CommandSourceStack(SERVER, DEV)).get().list());
            } catch (CommandSyntaxException e) {
                System.out.println("failed: " + e.getMessage());
            }
        } else if (line.startsWith("click ")) {
            String label = line.substring(6).trim();
            AbstractWidget widget = widgets(screen).stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget reads '" + label + "'"));
            int x = widget.getX() + widget.getWidth() / 2;
            int y = widget.getY() + widget.getHeight() / 2;
            screen.mouseClicked(x, y, 0);
            playOut(screen, x, y);
        } else if (line.startsWith("key ")) {
            screen.keyPressed(Integer.parseInt(line.substring(4).trim()), 0, 0);
            playOut(screen, -1, -1);
        } else if (line.trim().equals("show")) {
            show();
        } else if (!line.isBlank()) {
            System.out.println("unknown: '" + line + "'; try /pun, tab /pun , click <label>, key <code> or show");
        }
    }

    /** Renders frames, about 20 a second for at most 10 s, until the screen changes; then shows it. */
    private static void playOut(Screen screen, int mouseX, int mouseY) throws InterruptedException {
        renderUntilChanged(screen, mouseX, mouseY);
        show();
    }

    /** Renders frames, about 20 a second for at most 10 s, until another screen opens; returns the open screen. */
    public static Screen renderUntilChanged(Screen screen, int mouseX, int mouseY) throws InterruptedException {
        for (int frame = 0; frame < 200 && Minecraft.getInstance().screen == screen; frame++) {
            screen.render(new GuiGraphics(), mouseX, mouseY, 0);
            Thread.sleep(50);
        }
        return Minecraft.getInstance().screen;
    }

    private static void show() {
        Screen screen = Minecraft.getInstance().screen;
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        graphics.texts.forEach(text -> System.out.println("   " + text));
        widgets(screen).forEach(w -> System.out.println("   [" + w.getMessage().getString() + "]"));
    }

    private static List<AbstractWidget> widgets(Screen screen) {
        return screen.renderables.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }
}
