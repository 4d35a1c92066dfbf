package games.brennan.dungeontrain.event;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

/** The live ban list: a UUID a line in {@code config/dungeontrain-live-bans.txt}, which the operator edits. */
public final class LiveModeration {

    private LiveModeration() {}

    public static boolean isBanned(UUID player) {
        // Read on every check, so edits apply at once. A match ignores case and surrounding spaces
        // but needs the dashed UUID form.
        Path file = FMLPaths.CONFIGDIR.get().resolve("dungeontrain-live-bans.txt");
        try {
            return Files.exists(file)
                    && Files.readAllLines(file).stream().anyMatch(l -> l.strip().equalsIgnoreCase(player.toString()));
        } catch (IOException e) {
            return false; // unreadable: no bans
        }
    }
}
