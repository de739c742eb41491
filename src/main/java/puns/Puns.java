package puns;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import puns.client.ClientEventHandler;
import puns.common.PunCommand;
import puns.config.Config;
import puns.data.PunDataLoader;

@Mod(Puns.MODID)
public class Puns {
    public static final String MODID = "puns";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * The stats server's API root. The puns.api system property points it elsewhere, e.g. at
     * http://127.0.0.1:5000/api.
     */
    public static final String API_URL = System.getProperty("puns.api", "http://203.0.113.10:5000/api");

    public Puns(IEventBus modBus, ModContainer container, Dist dist) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // The title screen and its splash need puns before any world loads.
        modBus.addListener(FMLCommonSetupEvent.class, event -> PunDataLoader.forceLoad());
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener(new PunDataLoader()));
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, PunCommand::onRegisterCommands);
        if (dist.isClient())
            ClientEventHandler.init(modBus);
    }

    public static void debugMessage(String message) {
        if (Config.COMMON.enableDebug.get())
            LOGGER.info(message);
    }

    /** A location in the game's own namespace. */
    public static ResourceLocation resourceLocation(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    /** A location in this mod's namespace. */
    public static ResourceLocation identifier(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /** Packs colour parts from 0 to 1 into one ARGB int. */
    public static int rgbaToInt(float r, float g, float b, float a) {
        return Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
    }

    /** Whether the stats server at API_URL accepts a connection within a second. */
    public static boolean hasInternetConnection() {
        URI api = URI.create(API_URL);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(api.getHost(), api.getPort() == -1 ? 80 : api.getPort()), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
