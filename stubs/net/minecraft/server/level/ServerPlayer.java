// Stand-in for Minecraft's ServerPlayer: a name, and the messages sent to the player, kept for
// the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final String name;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(String name) {
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }
}
