/*
 * Draws a splash text of several lines in the title splash position, tilted and pulsing. The whole
 * block shrinks so the widest line fits. Each line is placed left, centered or right within that
 * width.
 */
package puns.client;

import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.SplashRenderer;

public class MultiLineSplashRenderer extends SplashRenderer
{
    private final List<String> lines;
    private final Alignment alignment;

    public MultiLineSplashRenderer(List<String> lines, Alignment alignment)
    {
        // The superclass gets the first line, or an empty string when there are no lines.
        super(lines.isEmpty() ? "" : lines.get(0));
        this.lines = lines;
        this.alignment = alignment;
    }

    public List<String> getLines()
    {
        return lines;
    }

    public Alignment getAlignment()
    {
        return alignment;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int screenWidth, Font font, int color)
    {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(screenWidth / 2.0F + 123.0F, 69.0F, 0.0F);
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(-20.0F));
        // Pulses once per second between 1.8 and 1.7: at a quarter second the sine is 1, giving
        // 1.8 - 0.1.
        float scale = 1.8F - Math.abs((float)Math.sin(System.currentTimeMillis() % 1000L / 1000.0F * (Math.PI * 2))) * 0.1F;
        int maxWidth = lines.stream().mapToInt(font::width).max().orElse(32);
        // A 68-pixel widest line gives 1.8 * 100 / 100 = 1.8; no lines falls back to 32, giving
        // 100 / 64.
        scale = scale * 100.0F / (maxWidth + 32);
        guiGraphics.pose().scale(scale, scale, scale);

        int totalHeight = lines.size() * font.lineHeight;
        // Centers the block on the origin: three 9-pixel lines give 27, so startY is -13.
        int startY = -totalHeight / 2;

        for (int i = 0; i < lines.size(); i++)
        {
            String line = lines.get(i);
            int y = startY + i * font.lineHeight;
            switch (alignment)
            {
                case LEFT:
                    // OR-ing 0xffff00 forces the red and green channels full, so text is at least
                    // yellow.
                    guiGraphics.drawString(font, line, -maxWidth / 2, y, 0xffff00 | color, false);
                    break;
                case CENTER:
                    guiGraphics.drawCenteredString(font, line, 0, y, 0xffff00 | color);
                    break;
                case RIGHT:
                    // Right edges line up at half the widest width.
                    guiGraphics.drawString(font, line, (maxWidth / 2) - font.width(line), y, 0xffff00 | color, false);
                    break;
            }
        }

        guiGraphics.pose().popPose();
    }

    public enum Alignment
    {
        LEFT, CENTER, RIGHT
    }
}
