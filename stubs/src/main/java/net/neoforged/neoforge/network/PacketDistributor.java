// Host stand-in: in one process a payload goes, as it is, to its handler on the integrated server's thread.
package net.neoforged.neoforge.network;

import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Payloads are never sent anywhere; this stub hands them to the handler in the same process.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = Minecraft.getInstance().getConnection();
        var handler = (BiConsumer<CustomPacketPayload, IPayloadContext>) PayloadRegistrar.TO_SERVER.get(payload.type());
        var sender = server.getPlayerList().getPlayer(Minecraft.getInstance().getUser().getProfileId());
        server.execute(() -> handler.accept(payload, () -> sender));
    }
}
