package games.brennan.dungeontrain.player;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Which players are live, streaming after a won takeover, as the server knows it. */
public final class ServerLiveStatus {

    /**
     * Entries are only added here, never removed, so a mark stays after logout; isAnyoneLive
     * counts only players still online.
     */
    private static final Set<UUID> LIVE = ConcurrentHashMap.newKeySet();

    private ServerLiveStatus() {}

    public static void markLive(ServerPlayer player) {
        LIVE.add(player.getUUID());
    }

    /**
     * False on an empty player list, even when marks remain.
     */
    public static boolean isAnyoneLive(MinecraftServer server) {
        return server.getPlayerList().getPlayers().stream().anyMatch(p -> LIVE.contains(p.getUUID()));
    }
}
