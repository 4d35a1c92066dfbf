package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.TemplateFiles;

import java.util.List;

/** The live pool of carriage contents, in order, loaded from their files on first use. */
public final class CarriageContentsRegistry {

    /**
     * Loaded once at class init. The list is a mutable ArrayList, and all() hands out that same
     * list.
     */
    private static final List<CarriageContents> ALL = TemplateFiles.load(CarriageContents.FOLDER, CarriageContents::new);

    private CarriageContentsRegistry() {}

    public static List<CarriageContents> all() {
        return ALL;
    }

    public static void unregister(String id) {
        // Removes every entry with that id, builtin or not. No file is touched.
        ALL.removeIf(v -> v.id().equals(id));
    }
}
