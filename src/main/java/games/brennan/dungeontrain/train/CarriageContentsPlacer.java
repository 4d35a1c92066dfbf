/*
 * Gives a contents template's box size by passing it to the contents store of TemplateSizeStore.
 */
package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.TemplateSizeStore;

/** Places contents in carriages. */
public final class CarriageContentsPlacer {

    private CarriageContentsPlacer() {}

    public static ContentsSize sizeOf(CarriageContents contents) {
        return TemplateSizeStore.CONTENTS.of(contents);
    }
}
