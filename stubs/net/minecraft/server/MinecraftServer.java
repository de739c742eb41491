// Stand-in for the game's server: only its player list.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList;

    public MinecraftServer(List<ServerPlayer> players) {
        this.playerList = new PlayerList(players);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
