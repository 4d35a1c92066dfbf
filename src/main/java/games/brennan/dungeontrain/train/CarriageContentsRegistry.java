package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.TemplateFiles;

import java.util.List;

/** The live pool of carriage contents, in order, loaded from their files on first use. */
public final class CarriageContentsRegistry {

    private static final List<CarriageContents> ALL = TemplateFiles.load(CarriageContents.FOLDER, CarriageContents::new);

    private CarriageContentsRegistry() {}

    /** The registered contents, in order. */
    public static List<CarriageContents> all() {
        return ALL;
    }

    /** Drops it from the pool. */
    public static void unregister(String id) {
        ALL.removeIf(v -> v.id().equals(id));
    }
}
