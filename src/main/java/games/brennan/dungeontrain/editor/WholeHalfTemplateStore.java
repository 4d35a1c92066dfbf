/*
 * Deletes a whole half's saved template from the HALF kind's folder under its id, returning
 * TemplateFiles' result; any IOException reaches the caller.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;

/** Saved whole halves, a file per half. */
public final class WholeHalfTemplateStore {

    private WholeHalfTemplateStore() {}

    public static boolean delete(WholeCarriage t) throws IOException {
        return TemplateFiles.delete(WholeKind.HALF.folder(), t.id());
    }
}
