/*
 * Carries the client's two content-mode settings to the server. When the client logs in, it reads
 * kid and livestream from the client properties file and sends them. The server handler stores
 * them under the sender's UUID in ContentModeMirror. Only the login event sends this packet, so an
 * edited setting reaches the server on the next join.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.event.ContentModeMirror;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server, on joining: the client's content mode, mirrored in {@link ContentModeMirror}. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public record ContentModePacket(boolean kid, boolean livestreamOn) implements CustomPacketPayload {

    public static final Type<ContentModePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MODID, "content_mode"));

    @Override
    public Type<ContentModePacket> type() {
        return TYPE;
    }

    public static void handle(ContentModePacket packet, IPayloadContext context) {
        ContentModeMirror.update(context.player().getUUID(), packet);
    }

    /** The client sends its mode when the player joins. */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // The file is read at this moment, so a missing file sends kid off and livestream on.
        PacketDistributor.sendToServer(new ContentModePacket(LiveFeedClientConfig.kidMode(), LiveFeedClientConfig.livestreamOn()));
    }
}
