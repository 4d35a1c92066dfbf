/*
 * Carries a takeover ticket from client to server, where the handler marks the sending player live
 * in ServerLiveStatus.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.player.ServerLiveStatus;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: the redemption ticket of a won takeover. The sender goes live. */
public record LiveTakeoverPacket(String ticket) implements CustomPacketPayload {

    public static final Type<LiveTakeoverPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MODID, "live_takeover"));

    @Override
    public Type<LiveTakeoverPacket> type() {
        return TYPE;
    }

    public static void handle(LiveTakeoverPacket packet, IPayloadContext context) {
        // The cast holds because the payload is registered only as play-to-server, so the context
        // player is a server-side player.
        ServerLiveStatus.markLive((ServerPlayer) context.player());
    }
}
