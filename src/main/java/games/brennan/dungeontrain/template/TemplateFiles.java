package games.brennan.dungeontrain.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Template files: {@code <folder>/<id>.txt}, a {@code dx dy dz namespace:path} line per block.
 * The mod ships its builtins, listed in {@code <folder>.txt}; a config file overrides its namesake.
 */
public final class TemplateFiles {

    private TemplateFiles() {}

    public static Path dir(String folder) {
        // Example: folder "shell" gives config/dungeontrain/shell.
        return FMLPaths.CONFIGDIR.get().resolve("dungeontrain/" + folder);
    }

    public static boolean delete(String folder, String id) throws IOException {
        // Deletes only the config file, so a shipped template of that id is still read by lines().
        // Returns false if no file was there.
        return Files.deleteIfExists(dir(folder).resolve(id + ".txt"));
    }

    /** The template's lines: its config file's, else the shipped ones, else none. */
    public static List<String> lines(Template t) {
        try {
            Path file = dir(t.folder()).resolve(t.id() + ".txt");
            // A config file wins even if it is empty. An id with neither file nor resource gives
            // an empty list.
            return Files.exists(file) ? Files.readAllLines(file) : shipped(t.folder() + "/" + t.id());
        } catch (IOException e) {
            // Unchecked, so a failure here also fails any static initializer that loads templates.
            throw new UncheckedIOException(e);
        }
    }

    /** A folder's templates in order: the shipped ones, then the config folder's others by name. */
    public static <T> List<T> load(String folder, BiFunction<String, Boolean, T> make) {
        try {
            List<String> builtin = shipped(folder);
            Set<String> custom = new TreeSet<>();
            if (Files.isDirectory(dir(folder))) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir(folder), "*.txt")) {
                    // The glob skips other files, such as t1.json. The TreeSet keeps ids sorted by
                    // name and unique.
                    for (Path f : files) custom.add(f.getFileName().toString().replace(".txt", ""));
                }
            }
            // A config file named after a builtin overrides it rather than listing the id twice.
            custom.removeAll(builtin);
            List<T> all = new ArrayList<>();
            // Builtins keep the order of the shipped list and come before all custom ids.
            for (String id : builtin) all.add(make.apply(id, true));
            for (String id : custom) all.add(make.apply(id, false));
            return all;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> shipped(String path) throws IOException {
        try (InputStream in = TemplateFiles.class.getResourceAsStream("/data/dungeontrain/templates/" + path + ".txt")) {
            // A missing resource means no templates, not an error.
            return in == null ? List.of() : new String(in.readAllBytes()).lines().toList();
        }
    }
}
