package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The live-feature ban list: one player UUID a line in
 * {@code config/dungeontrain-live-bans.txt}, a file the server's operator
 * edits. It is read on each check, so an edit counts at once.
 */
public final class LiveModeration {

    private static final Logger LOGGER = LogUtils.getLogger();

    private LiveModeration() {}

    public static boolean isBanned(UUID player) {
        Path file = FMLPaths.CONFIGDIR.get().resolve("dungeontrain-live-bans.txt");
        try {
            return Files.exists(file)
                    && Files.readAllLines(file).stream().anyMatch(l -> l.strip().equalsIgnoreCase(player.toString()));
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] can't read the live ban list {}", file, e);
            return false;
        }
    }
}
