// Stand-in for the game's title screen: it takes its splash on init and draws it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public SplashRenderer splash;

    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    protected void init() {
        if (splash == null) splash = minecraft.getSplashManager().getSplash();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        if (splash != null) splash.render(guiGraphics, width, font, 0xFF000000);
    }
}
