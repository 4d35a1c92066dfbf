// Host stand-in.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvent {
    public record Post(MinecraftServer getServer) {}
}