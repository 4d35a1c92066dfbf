package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageVariant;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

import static games.brennan.dungeontrain.editor.EditorCategory.CARRIAGES;

/** The editor's row of carriage shells, a plot per registered variant. */
public final class CarriageEditor {

    private CarriageEditor() {}

    public record RowSpot(int index) {}

    /**
     * The index is -1 when the variant isn't registered.
     */
    public static RowSpot spotOf(CarriageVariant variant, CarriageDims dims) {
        return new RowSpot(CARRIAGES.models().indexOf(variant));
    }

    public static void clearPlot(ServerLevel level, CarriageVariant variant, CarriageDims dims) {
        // Call this while the variant is still registered, since its index comes from the current
        // row.
        CARRIAGES.plot(level, spotOf(variant, dims).index(), List.of(), dims);
    }

    /** Stamps the variants from {@code oldSpot} on at their spots, and clears the spot past the last. */
    public static void restampRowAfterDeletion(ServerLevel level, RowSpot oldSpot, CarriageDims dims) {
        List<Template> row = CARRIAGES.models();
        // Each variant from the deleted spot on moves one spot left. plot clears before stamping,
        // so no old blocks remain.
        for (int i = oldSpot.index(); i < row.size(); i++) CARRIAGES.plot(level, i, TemplateFiles.lines(row.get(i)), dims);
        // The row is one shorter now, so the spot past its end still holds the old last variant's
        // blocks.
        CARRIAGES.plot(level, row.size(), List.of(), dims);
    }
}
