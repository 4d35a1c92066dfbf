/*
 * Caches template extents by id, in separate stores for shells and contents. The of method works
 * out a size on the first request and reuses it afterwards, so forget must drop an id whose blocks
 * changed.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.ContentsSize;

import java.util.HashMap;
import java.util.Map;

import static java.lang.Integer.parseInt;

/** Template sizes, each worked out from the template's blocks once and kept by id. */
public final class TemplateSizeStore {

    public static final TemplateSizeStore SHELLS = new TemplateSizeStore(), CONTENTS = new TemplateSizeStore();

    private final Map<String, ContentsSize> sizes = new HashMap<>();

    private TemplateSizeStore() {}

    /** The box the template's blocks span. */
    public ContentsSize of(Template t) {
        return sizes.computeIfAbsent(t.id(), id -> {
            int[] max = new int[3];
            for (String line : TemplateFiles.lines(t)) {
                String[] p = line.split(" ");
                // Each axis is one past its largest coordinate; blocks at x 0 and 4 give an x of
                // 5, and no lines give 0 by 0 by 0.
                for (int a = 0; a < 3; a++) max[a] = Math.max(max[a], parseInt(p[a]) + 1);
            }
            return new ContentsSize(max[0], max[1], max[2]);
        });
    }

    public void forget(String id) {
        sizes.remove(id);
    }
}
