// Stand-in for the game's SplashRenderer: the title screen's splash text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class SplashRenderer {
    private final String splash;

    public SplashRenderer(String splash) {
        this.splash = splash;
    }

    public void render(GuiGraphics guiGraphics, int screenWidth, Font font, int color) {
        guiGraphics.drawCenteredString(font, splash, screenWidth / 2 + 123, 69, 0xffff00 | color);
    }
}
