package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.TemplateFiles;

import java.io.IOException;

/** The shell pool trains draw from: each variant's saved place in it, a file each. */
public final class ShellPool {

    private ShellPool() {}

    public static void forget(String id) throws IOException {
        // Deletes config/dungeontrain/pool/<id>.txt. An absent file is not an error.
        TemplateFiles.delete("pool", id);
    }
}
