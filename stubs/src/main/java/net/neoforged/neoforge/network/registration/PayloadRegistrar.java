// Host stand-in.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_SERVER = new HashMap<>();
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, handler);
        return this;
    }
}