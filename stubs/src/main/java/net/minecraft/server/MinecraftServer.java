// Host stand-in.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private int tickCount;
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists here.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public int getTickCount() { return tickCount; }
    public void execute(Runnable task) { tasks.add(task); }
    /**
     * Advances one tick only when called; Minecraft's server runs its own loop.
     */
    public void tick() {
        tickCount++;
        overworld.gameTime++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
