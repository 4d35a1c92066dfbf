// Stand-in for the host program: loads the mod as NeoForge would and plays the game's part.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class HostExample {
    public static final CommandDispatcher<Object> CLIENT_COMMANDS = new CommandDispatcher<>();
    static final ResourceLocation TV = ResourceLocation.fromNamespaceAndPath("vista", "television");

    public static void main(String[] args) throws Exception {
        load();
        MinecraftServer server = join("Player");
        Minecraft mc = Minecraft.getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Thread input = new Thread(() -> in.lines().map(String::strip).filter(l -> l.startsWith("/"))
                .forEach(l -> mc.execute(() -> command(l))));
        input.start();
        for (; input.isAlive(); Thread.sleep(50)) {
            mc.tick();
            server.tick();
        }
    }

    /** Finds the mod by its mods.toml, registers its subscribers, constructs it, fires the registrations. */
    public static void load() throws Exception {
        BuiltInRegistries.ITEM.register(TV, new Item(new Item.Properties())); // in Vista's place
        IEventBus modBus = new IEventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            for (Path f : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
                Class<?> c = Class.forName(root.relativize(f).toString().replace(File.separatorChar, '.').replace(".class", ""), false, loader);
                // Every subscriber goes on the game bus, whatever bus or side its annotation
                // names, unlike in NeoForge.
                if (c.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(c);
                if (c.isAnnotationPresent(Mod.class)) {
                    // Only a constructor taking just an IEventBus is tried, while NeoForge also
                    // offers ModContainer and Dist arguments.
                    c.getConstructor(IEventBus.class).newInstance(modBus);
                    System.out.println("Loaded mod " + c.getAnnotation(Mod.class).value());
                }
            }
        }
        // Only these two events are fired; NeoForge's loading also fires registry and setup
        // events.
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(CLIENT_COMMANDS));
    }

    public static MinecraftServer join(String name) {
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        server.getPlayerList().getPlayers().add(new ServerPlayer(server, profile));
        mc.user = new User(name, profile.getId());
        mc.player = new LocalPlayer(new Level(), profile);
        mc.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(BuiltInRegistries.ITEM.get(TV)));
        mc.connection = server;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return server;
    }

    public static void command(String line) {
        try {
            CLIENT_COMMANDS.execute(line.substring(1), null);
        } catch (IllegalArgumentException e) {
            Minecraft.getInstance().gui.getChat().addMessage(Component.literal(e.getMessage()));
        }
    }
}
