/*
 * Deletes a carriage variant's saved shell file from the variant's own folder by id, returning
 * TemplateFiles' result and passing on its IOException.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageVariant;

import java.io.IOException;

/** Saved carriage shells, a file per variant. */
public final class CarriageTemplateStore {

    private CarriageTemplateStore() {}

    public static boolean delete(CarriageVariant t) throws IOException {
        return TemplateFiles.delete(t.folder(), t.id());
    }
}
