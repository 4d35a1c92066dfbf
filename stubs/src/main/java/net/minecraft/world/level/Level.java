// Host stand-in.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {
    public long gameTime;
    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return null; }
}