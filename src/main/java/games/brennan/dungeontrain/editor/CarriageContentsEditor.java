/*
 * Lays out and refreshes the editor's contents row, where the registered contents at index i sits
 * at CONTENTS spot i in a box sized by sizeOf. plotsFrom records the origin and box of each plot
 * from a slot onward. Those plots must be recorded before a contents leaves the registry, because
 * restampRowAfterDeletion first clears them and then stamps the row as it now stands.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageContentsRegistry;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.ContentsSize;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import static games.brennan.dungeontrain.editor.EditorCategory.CONTENTS;
import static games.brennan.dungeontrain.train.CarriageContentsPlacer.sizeOf;

/** The editor's row of contents, each in a plot the size of its box. */
public final class CarriageContentsEditor {

    private CarriageContentsEditor() {}

    public record StandingPlot(BlockPos origin, ContentsSize size) {}

    /**
     * The index of the id in registry order, or -1 when no registered contents has that id.
     */
    public static int topLevelSlotOf(String id) {
        return CarriageContentsRegistry.all().stream().map(CarriageContents::id).toList().indexOf(id);
    }

    public static List<StandingPlot> plotsFrom(ContentsSize rowSize, int slot, CarriageDims dims) {
        List<CarriageContents> row = CarriageContentsRegistry.all();
        List<StandingPlot> plots = new ArrayList<>();
        // Each plot keeps its own box, because boxes differ per contents while spots follow the
        // carriage dims.
        for (int i = slot; i < row.size(); i++) plots.add(new StandingPlot(CONTENTS.spot(i, dims), sizeOf(row.get(i))));
        return plots;
    }

    public static void clearPlot(ServerLevel level, CarriageContents contents, CarriageDims dims) {
        int slot = topLevelSlotOf(contents.id());
        // A contents no longer in the registry gives -1, and then nothing is cleared.
        if (slot >= 0) EditorCategory.stamp(level, CONTENTS.spot(slot, dims), sizeOf(contents), List.of());
    }

    /** Clears the plots that stood from {@code slot} on, then stamps the contents now there. */
    public static void restampRowAfterDeletion(ServerLevel level, ContentsSize rowSize, int slot,
                                               List<StandingPlot> standing, CarriageDims dims) {
        // The old boxes are cleared first: a contents that shifted down a slot may be smaller than
        // the one before it, and the last old plot is past the new row's end. For example,
        // deleting slot 1 of three moves slot 2 into slot 1 and leaves the old slot-2 plot to
        // clear.
        for (StandingPlot p : standing) EditorCategory.stamp(level, p.origin(), p.size(), List.of());
        List<CarriageContents> row = CarriageContentsRegistry.all();
        for (int i = slot; i < row.size(); i++) {
            EditorCategory.stamp(level, CONTENTS.spot(i, dims), sizeOf(row.get(i)), TemplateFiles.lines(row.get(i)));
        }
    }
}
