package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The cascade of a template delete: what else is filed under its id beside it. */
public final class TemplateDeletes {

    private TemplateDeletes() {}

    /**
     * The names of the removed files, in directory-stream order.
     */
    public record Report(List<String> removed) {}

    public static Report carriage(CarriageVariant variant) throws IOException {
        return cascade(variant.folder(), variant.id());
    }

    public static Report contents(CarriageContents contents) throws IOException {
        return cascade(contents.folder(), contents.id());
    }

    /** A builtin whole stays registered and gets its shipped template back, so it keeps its data. */
    public static Report whole(WholeKind kind, String id, boolean custom) throws IOException {
        return custom ? cascade(kind.folder(), id) : new Report(List.of());
    }

    private static Report cascade(String folder, String id) throws IOException {
        List<String> removed = new ArrayList<>();
        Path dir = TemplateFiles.dir(folder);
        // The glob "id.*" takes every file named by the id with any extension, so for id "a" it
        // takes "a.json" but not "ab.json". No directory gives an empty report.
        if (Files.isDirectory(dir)) try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, id + ".*")) {
            for (Path f : files) {
                // A failure here throws, leaving earlier files deleted and no report.
                Files.delete(f);
                removed.add(f.getFileName().toString());
            }
        }
        return new Report(removed);
    }
}
