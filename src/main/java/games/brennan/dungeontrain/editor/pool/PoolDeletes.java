package games.brennan.dungeontrain.editor.pool;

import games.brennan.dungeontrain.editor.CarriageContentsEditor;
import games.brennan.dungeontrain.editor.CarriageContentsStore;
import games.brennan.dungeontrain.editor.CarriageEditor;
import games.brennan.dungeontrain.editor.CarriageGroupTemplateStore;
import games.brennan.dungeontrain.editor.CarriageTemplateStore;
import games.brennan.dungeontrain.editor.EditorCategory;
import games.brennan.dungeontrain.editor.ShellWinsStore;
import games.brennan.dungeontrain.editor.TemplateDeletes;
import games.brennan.dungeontrain.editor.TemplateSizeStore;
import games.brennan.dungeontrain.editor.WholeCarriageEditor;
import games.brennan.dungeontrain.editor.WholeCarriageTemplateStore;
import games.brennan.dungeontrain.editor.WholeHalfTemplateStore;
import games.brennan.dungeontrain.editor.WholeTemplateNew;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageContentsPlacer;
import games.brennan.dungeontrain.train.CarriageContentsRegistry;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriageStampGuard;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;
import games.brennan.dungeontrain.train.ContentsSize;
import games.brennan.dungeontrain.train.ShellPool;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * The ONE path every per-card delete runs through.
 *
 * <p>A shown card also clears and re-stamps its plots; a delete of a card that
 * is not shown runs the same ops bare. Each delete does these things, each
 * exactly once:
 * <ol>
 *   <li>clear the standing prototype (guarded by {@link CarriageStampGuard});</li>
 *   <li>delete the template's files — one store call;</li>
 *   <li>cascade {@link TemplateDeletes} — one call;</li>
 *   <li>unregister from the live pool + re-stamp the row.</li>
 * </ol>
 * Server only (stamps + file IO).
 */
public final class PoolDeletes {

    private PoolDeletes() {}

    /** Result of a delete, for the caller's flash messages. */
    public record Removed(boolean existed, boolean wasCustom,
                          TemplateDeletes.Report cleanup) {}

    /** The ONE carriage delete: plot → file → cascade → unregister. */
    public static Removed carriage(ServerLevel overworld, CarriageDims dims,
                                   CarriageVariant variant, boolean shown)
            throws IOException {
        // The spot is taken before the plot is cleared and the variant unregistered, because
        // afterwards the variant can no longer be located in its row; it stays null when the card
        // is not shown, so no re-stamp follows.
        CarriageEditor.RowSpot oldSpot =
                shown ? CarriageEditor.spotOf(variant, dims) : null;
        // Clearing happens before the file delete, so the plot is removed while the variant's
        // template is still on disk.
        if (shown) CarriageStampGuard.run(
                () -> CarriageEditor.clearPlot(overworld, variant, dims));
        boolean deleted = CarriageTemplateStore.delete(variant);
        TemplateDeletes.Report cleanup = TemplateDeletes.carriage(variant);
        // Builtin variants keep their registry entry, size and shell-pool place; only their file
        // and cascade are removed, and the row is not re-stamped.
        boolean custom = !variant.isBuiltin();
        if (custom) {
            CarriageVariantRegistry.unregister(variant.id());
            TemplateSizeStore.SHELLS.forget(variant.id());
            // A deleted design must not keep winning: drop its shell
            // preferences and its place in the shell pool.
            ShellWinsStore.forget(variant.id());
            ShellPool.forget(variant.id());
            // Re-stamping only after unregistering means the row is rebuilt without the deleted
            // variant, closing the gap it left at its old spot.
            if (oldSpot != null) CarriageStampGuard.run(() -> CarriageEditor.restampRowAfterDeletion(
                    overworld, oldSpot, dims));
        }
        return new Removed(deleted, custom, cleanup);
    }

    /** The ONE whole-carriage delete (group / half / room). */
    public static Removed whole(ServerLevel overworld, CarriageDims dims,
                                WholeKind kind, Template model, boolean shown)
            throws IOException {
        String id = model.id();
        // The switch covers every WholeKind, so adding a kind without a matching store will not
        // compile.
        boolean existed = switch (kind) {
            case GROUP -> CarriageGroupTemplateStore.delete(new CarriageGroup(id));
            case HALF -> WholeHalfTemplateStore.delete(new WholeCarriage(id));
            case ROOM -> WholeCarriageTemplateStore.delete(new WholeCarriage(id));
        };
        boolean custom = !model.isBuiltin();
        // The custom flag is passed to the cascade, so builtin and custom wholes may be cleaned up
        // differently.
        TemplateDeletes.Report cleanup = TemplateDeletes.whole(kind, id, custom);
        if (custom) {
            WholeTemplateNew.unregister(kind, id);
            // Clear every plot first, then stamp the remaining models again.
            if (shown) {
                // The model list is read after unregister, so it no longer contains the deleted
                // model.
                List<Template> rest = EditorCategory.WHOLE.models();
                CarriageStampGuard.run(() -> {
                    // Every remaining plot is cleared before any is stamped, and the deleted
                    // model's plot is cleared too, so no restamp can overlap a stale plot.
                    for (Template m : rest) WholeCarriageEditor.clearPlot(overworld, m, dims);
                    WholeCarriageEditor.clearPlot(overworld, model, dims);
                    for (Template m : rest) WholeCarriageEditor.stampPlot(overworld, m, dims);
                });
            }
        } else if (shown) {
            // A builtin whole is still registered after its file is deleted, so its plot is
            // stamped again in place rather than cleared.
            CarriageStampGuard.run(() -> WholeCarriageEditor.stampPlot(overworld, model, dims));
        }
        return new Removed(existed, custom, cleanup);
    }

    /** The ONE contents delete: plot(s) → file → cascade → unregister. */
    public static Removed contents(ServerLevel overworld, CarriageDims dims,
                                   CarriageContents contents, boolean shown)
            throws IOException {
        // The row size is read before deletion and is reused by the later re-stamp.
        ContentsSize rowSize = CarriageContentsPlacer.sizeOf(contents);
        // A slot of -1 means the card is not shown or has no top-level slot; in either case no
        // standing plots are captured and nothing is re-stamped.
        int oldSlot = shown ? CarriageContentsEditor.topLevelSlotOf(contents.id()) : -1;
        List<CarriageContentsEditor.StandingPlot> standing = oldSlot >= 0
                ? CarriageContentsEditor.plotsFrom(rowSize, oldSlot, dims) : List.of();
        if (shown) CarriageStampGuard.run(
                () -> CarriageContentsEditor.clearPlot(overworld, contents, dims));
        boolean deleted = CarriageContentsStore.delete(contents);
        TemplateDeletes.Report cleanup = TemplateDeletes.contents(contents);
        boolean custom = !contents.isBuiltin();
        if (custom) {
            CarriageContentsRegistry.unregister(contents.id());
            TemplateSizeStore.CONTENTS.forget(contents.id());
            if (oldSlot >= 0) CarriageStampGuard.run(() -> CarriageContentsEditor.restampRowAfterDeletion(
                    overworld, rowSize, oldSlot, standing, dims));
        }
        return new Removed(deleted, custom, cleanup);
    }
}
