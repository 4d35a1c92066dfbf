package games.brennan.dungeontrain.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The client's live settings: {@code config/dungeontrain-client.properties}, a file
 * the user edits, read on each call; a missing key takes its default.
 */
public final class LiveFeedClientConfig {

    private LiveFeedClientConfig() {}

    /** The relay's address; empty (the default) for none. */
    public static String relay() {
        // Stripped, so a value of only spaces also means no relay.
        return read().getProperty("relay", "").strip();
    }

    /** Whether the user lets the mod stream their game; off by default. */
    public static boolean streamingEnabled() {
        // parseBoolean ignores case and reads anything but "true" as false, including a missing
        // key.
        return Boolean.parseBoolean(read().getProperty("streaming"));
    }

    /** Content mode: kid; off by default. */
    public static boolean kidMode() {
        return Boolean.parseBoolean(read().getProperty("kid"));
    }

    /** Content mode: live-stream content shown; on by default. */
    public static boolean livestreamOn() {
        // Only an explicit value other than "true" turns this off.
        return Boolean.parseBoolean(read().getProperty("livestream", "true"));
    }

    /**
     * The file is reopened on every call, so edits take effect without a restart.
     */
    private static Properties read() {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(FMLPaths.CONFIGDIR.get().resolve("dungeontrain-client.properties"))) {
            settings.load(in);
        } catch (IOException e) {
            // No file: the defaults.
        }
        return settings;
    }
}
