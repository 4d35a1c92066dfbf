package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateFiles;
import games.brennan.dungeontrain.train.CarriageDims;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

import static games.brennan.dungeontrain.editor.EditorCategory.WHOLE;

/** The editor's row of whole templates, a plot per group, half and room. */
public final class WholeCarriageEditor {

    private WholeCarriageEditor() {}

    /** Clears the model's plot; one gone from the row is cleared where the row's last plot stood. */
    public static void clearPlot(ServerLevel level, Template model, CarriageDims dims) {
        List<Template> row = WHOLE.models();
        int i = row.indexOf(model);
        // Once the row has lost an entry, row.size() is the spot its old last plot held.
        WHOLE.plot(level, i < 0 ? row.size() : i, List.of(), dims);
    }

    public static void stampPlot(ServerLevel level, Template model, CarriageDims dims) {
        // The model must be registered, since its index comes from the current row.
        WHOLE.plot(level, WHOLE.models().indexOf(model), TemplateFiles.lines(model), dims);
    }
}
