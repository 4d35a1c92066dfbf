package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.Template;

/** A design for what stands inside a carriage. */
public record CarriageContents(String id, boolean isBuiltin) implements Template {

    /**
     * Also names the config and resource folder, so renaming it changes where saved contents are
     * found.
     */
    static final String FOLDER = "contents";

    @Override
    public String folder() {
        return FOLDER;
    }
}
