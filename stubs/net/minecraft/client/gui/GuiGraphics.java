// Stand-in for the game's GuiGraphics: draws nothing; it records the text and the textures of a
// frame, so that the host can print them.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> texts = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Ignored: the game tints later drawing with this colour, but nothing here is drawn.
     */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Records only the texture; the game draws the given region at x, y, which this stub ignores.
     */
    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        textures.add(texture);
    }
}
