package games.brennan.dungeontrain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.*;
import host.HostExample;
import relay.RelayStandIn;

import java.net.URI;
import java.net.http.*;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

/** The README's run: the host example, its settings pointing at a relay stand-in. */
public final class LiveTestKit {

    public static RelayStandIn relay;
    public static MinecraftServer server;

    private LiveTestKit() {}

    public static void start(String name) throws Exception {
        relay = RelayStandIn.start(0);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("discordpresence-client.properties"), "granted=true\n");
        settings("http://127.0.0.1:" + relay.port());
        HostExample.load();
        server = HostExample.join(name);
    }

    public static void settings(String relay) throws Exception {
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("dungeontrain-client.properties"), "relay=" + relay + "\nstreaming=true\n");
    }

    /** A call that another viewer or streamer makes on the relay. */
    public static JsonObject post(String route, String json) throws Exception {
        URI uri = URI.create("http://127.0.0.1:" + relay.port() + "/live/" + route);
        return JsonParser.parseString(HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri)
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** Ticks the client and the server until {@code done}, for ten seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Minecraft.getInstance().tick();
            server.tick();
        }
    }

    /** Ticks through two more status polls. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        until(() -> System.currentTimeMillis() > end);
    }

    /** How many chat lines so far contain {@code text}. */
    public static long said(String text) {
        return Minecraft.getInstance().gui.getChat().history.stream().filter(l -> l.getString().contains(text)).count();
    }
}
