// Stand-in for the game's WidgetSprites: a texture for a widget, and one for it when focused.
package net.minecraft.client.gui.components;

import net.minecraft.resources.ResourceLocation;

public record WidgetSprites(ResourceLocation enabled, ResourceLocation enabledFocused) {
    public ResourceLocation get(boolean active, boolean focused) {
        return focused ? enabledFocused : enabled;
    }
}
