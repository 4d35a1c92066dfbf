/*
 * Deletes a carriage group's saved template from the GROUP kind's folder under the group's id,
 * returning TemplateFiles' result; any IOException reaches the caller.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;

/** Saved carriage groups, a file per group. */
public final class CarriageGroupTemplateStore {

    private CarriageGroupTemplateStore() {}

    public static boolean delete(CarriageGroup t) throws IOException {
        return TemplateFiles.delete(WholeKind.GROUP.folder(), t.id());
    }
}
