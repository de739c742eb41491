/*
 * Adds a key mapping and replaces the title screen with a pun intro screen until a flag is set.
 * init listens on the mod bus to register the key and on the game bus for screens about to open.
 * While HAS_SHOWN_PUN_SCREEN is false, each title screen about to open is swapped for a
 * PunIntroScreen that holds the title screen.
 */
package puns.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;

public class ClientEventHandler
{
    /**
     * Defaults to the Escape key and uses a universal conflict context, so it is active in any
     * context.
     */
    public static final KeyMapping REFRESH_PUN_SCREEN = new KeyMapping(
        "puns.key.refresh_pun_screen",
        KeyConflictContext.UNIVERSAL,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_ESCAPE,
        "Puns"
    );

    public static boolean HAS_SHOWN_PUN_SCREEN = false;

    public static void init(IEventBus modBus)
    {
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(REFRESH_PUN_SCREEN));
        // ScreenEvent.Opening is a game event, so it is heard on the game bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Opening.class, ClientEventHandler::onScreenOpening);
    }

    public static void onScreenOpening(ScreenEvent.Opening event)
    {
        if (!HAS_SHOWN_PUN_SCREEN && event.getScreen() instanceof TitleScreen)
        {
            // The title screen goes into the intro screen, so nothing replaces it while it is
            // held.
            event.setNewScreen(new PunIntroScreen(event.getScreen()));
        }
    }
}
