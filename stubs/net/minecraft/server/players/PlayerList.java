// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players;

    /**
     * The list comes whole from the caller; Minecraft's PlayerList fills its own as players join
     * and leave.
     */
    public PlayerList(List<ServerPlayer> players) {
        this.players = players;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
