/*
 * Keeps one mutable list of whole templates, filled once in the static initializer by loading each
 * WholeKind folder in enum order. The all method hands out that same list, so unregister's
 * removals show in every later read.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.WholeKind;

import java.util.ArrayList;
import java.util.List;

/** The registered whole templates, kind by kind, loaded from their files on first use. */
public final class WholeTemplateNew {

    private static final List<Template> ALL = new ArrayList<>();

    static {
        for (WholeKind k : WholeKind.values()) ALL.addAll(TemplateFiles.load(k.folder(), (id, b) -> new Template.Of(k.folder(), id, b)));
    }

    private WholeTemplateNew() {}

    public static List<Template> all() {
        return ALL;
    }

    /**
     * Folder and id must both match, so the same id under another kind stays registered.
     */
    public static void unregister(WholeKind kind, String id) {
        ALL.removeIf(t -> t.folder().equals(kind.folder()) && t.id().equals(id));
    }
}
