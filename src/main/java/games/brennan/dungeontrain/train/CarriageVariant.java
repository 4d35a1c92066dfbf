/*
 * Names a carriage shell template by id and builtin flag; its files live in the shell folder.
 */
package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.Template;

/** A carriage shell design. */
public record CarriageVariant(String id, boolean isBuiltin) implements Template {

    static final String FOLDER = "shell";

    @Override
    public String folder() {
        return FOLDER;
    }
}
