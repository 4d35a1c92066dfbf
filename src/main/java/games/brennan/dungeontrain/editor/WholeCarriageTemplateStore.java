/*
 * Deletes a whole room's saved template from the ROOM kind's folder under the room's id, returning
 * TemplateFiles' result; any IOException reaches the caller.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;

/** Saved whole rooms, a file per room. */
public final class WholeCarriageTemplateStore {

    private WholeCarriageTemplateStore() {}

    public static boolean delete(WholeCarriage t) throws IOException {
        return TemplateFiles.delete(WholeKind.ROOM.folder(), t.id());
    }
}
