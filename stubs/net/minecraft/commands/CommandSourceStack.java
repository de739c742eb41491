// Stand-in for Minecraft's CommandSourceStack: who runs a command, on which server. A failure
// goes to that player in red.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public void sendFailure(Component message) {
        if (entity instanceof ServerPlayer player)
            player.sendSystemMessage(message.withStyle(Style.EMPTY.withColor(ChatFormatting.RED.getColor())));
    }
}
