package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageContentsRegistry;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;
import games.brennan.dungeontrain.train.ContentsSize;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import static java.lang.Integer.parseInt;

/** The editor's categories, each showing its templates as a row of plots in the overworld. */
public enum EditorCategory {
    /**
     * The ordinal sets each row's z, so reordering the constants moves the rows.
     */
    CARRIAGES, CONTENTS, WHOLE;

    public List<Template> models() {
        // A copy of the registry as it is now. List.copyOf throws on a null element.
        return List.copyOf(switch (this) {
            case CARRIAGES -> CarriageVariantRegistry.all();
            case CONTENTS -> CarriageContentsRegistry.all();
            case WHOLE -> WholeTemplateNew.all();
        });
    }

    /** The corner of the plot at {@code index}; the rows run along x. */
    public BlockPos spot(int index, CarriageDims dims) {
        // Plots sit one block apart. With length 9 and width 5, CONTENTS (ordinal 1) at index 2
        // starts at (20, 0, 6).
        return new BlockPos(index * (dims.length() + 1), 0, ordinal() * (dims.width() + 1));
    }

    void plot(ServerLevel level, int index, List<String> lines, CarriageDims dims) {
        // Every plot gets the carriage's full length, height and width as x, y, z, whatever the
        // template's own size.
        stamp(level, spot(index, dims), new ContentsSize(dims.length(), dims.height(), dims.width()), lines);
    }

    /** Sets the box at {@code origin} to air, then places the blocks of {@code lines} in it. */
    static void stamp(ServerLevel level, BlockPos origin, ContentsSize box, List<String> lines) {
        // Flag 3 updates neighbours and sends the change to clients.
        for (int x = 0; x < box.x(); x++) for (int y = 0; y < box.y(); y++) for (int z = 0; z < box.z(); z++)
            level.setBlock(origin.offset(x, y, z), Blocks.AIR.defaultBlockState(), 3);
        for (String line : lines) {
            // A line reads "x y z namespace:path", which splits into five fields. An unknown block
            // id places air. A malformed line throws, leaving earlier blocks placed.
            String[] p = line.split("[ :]");
            level.setBlock(origin.offset(parseInt(p[0]), parseInt(p[1]), parseInt(p[2])), BuiltInRegistries.BLOCK
                    .get(ResourceLocation.fromNamespaceAndPath(p[3], p[4])).defaultBlockState(), 3);
        }
    }
}
