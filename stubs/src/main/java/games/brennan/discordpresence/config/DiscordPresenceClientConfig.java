// Stand-in for another mod (Discord Presence): only what this mod calls.
package games.brennan.discordpresence.config;

import java.io.IOException;
import java.nio.file.*;
import net.neoforged.fml.loading.FMLPaths;

public final class DiscordPresenceClientConfig {
    public static boolean isGranted() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("discordpresence-client.properties");
        try { return Files.exists(file) && Files.readAllLines(file).contains("granted=true"); } catch (IOException e) { return false; }
    }
}