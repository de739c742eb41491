// Stand-in for the game's client: the current screen, at a fixed window size. setScreen posts
// ScreenEvent.Opening on the game bus as NeoForge does, and opens the screen that it leaves.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.SplashManager;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen;
    // The GUI size of an 854×480 window at GUI scale 2.
    public final int width = 427;
    public final int height = 240;
    private final SplashManager splashManager = new SplashManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SplashManager getSplashManager() {
        return splashManager;
    }

    public void setScreen(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen));
            if (event.isCanceled()) return;
            screen = event.getNewScreen();
        }
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
