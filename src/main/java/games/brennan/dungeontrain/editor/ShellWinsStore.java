package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;

import java.io.IOException;

/** Saved shell preferences: where each variant wins, a file each. */
public final class ShellWinsStore {

    private ShellWinsStore() {}

    public static void forget(String id) throws IOException {
        // Filed under the "wins" folder by variant id. The delete's result is dropped.
        TemplateFiles.delete("wins", id);
    }
}
