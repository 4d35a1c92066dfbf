package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.net.ContentModePacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The server's mirror of each player's client content mode ({@link ContentModePacket}).
 * Until it arrives a player counts as not a kid, with live-stream content off.
 */
public final class ContentModeMirror {

    /**
     * Entries stay after a player leaves. The packet sent on a rejoin overwrites them.
     */
    private static final Map<UUID, ContentModePacket> MODES = new ConcurrentHashMap<>();
    private static final ContentModePacket NONE = new ContentModePacket(false, false);

    private ContentModeMirror() {}

    public static void update(UUID player, ContentModePacket mode) {
        MODES.put(player, mode);
    }

    public static boolean isKid(ServerPlayer player) {
        return MODES.getOrDefault(player.getUUID(), NONE).kid();
    }

    public static boolean isLivestreamOn(ServerPlayer player) {
        return MODES.getOrDefault(player.getUUID(), NONE).livestreamOn();
    }

    /** Whether a chest's headpiece entry may become a real eye for {@code player}. */
    public static boolean mayLootLiveHeadpiece(ServerPlayer player) {
        // False for kids and for players with live-stream content off, including those whose mode
        // hasn't arrived.
        return !isKid(player) && isLivestreamOn(player);
    }
}
