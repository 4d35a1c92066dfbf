// Host stand-in.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.*;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public User user;
    public MinecraftServer connection;
    public static Minecraft getInstance() { return INSTANCE; }
    public User getUser() { return user; }
    public MinecraftServer getConnection() { return connection; }
    public void execute(Runnable task) { tasks.add(task); }
    /**
     * Runs the queued tasks and then posts only ClientTickEvent.Post; the game also posts Pre.
     */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
