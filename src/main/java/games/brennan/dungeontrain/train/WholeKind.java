package games.brennan.dungeontrain.train;

import java.util.Locale;

/** The kinds of whole template, in the order the editor shows them. */
public enum WholeKind {
    /**
     * Declaration order is the editor's order.
     */
    GROUP, HALF, ROOM;

    public String folder() {
        // ROOT gives the same folder name, e.g. "group", under any default locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
