/*
 * Deletes a contents' saved template file by its own folder and id, returning TemplateFiles'
 * result and passing on any IOException.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageContents;

import java.io.IOException;

/** Saved carriage contents, a file per contents. */
public final class CarriageContentsStore {

    private CarriageContentsStore() {}

    public static boolean delete(CarriageContents t) throws IOException {
        return TemplateFiles.delete(t.folder(), t.id());
    }
}
