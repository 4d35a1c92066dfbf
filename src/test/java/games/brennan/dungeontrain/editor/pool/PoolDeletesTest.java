/*
 * Checks what deleting a template from the editor pool does to its files, to its row's model list
 * and to the blocks built in the level. Custom deletes drop the entry and redraw the row closed
 * up, builtin deletes keep the entry, and deletes with the flag false leave blocks alone. Template
 * files for the shell, contents and group folders are written once, each placing a single stone at
 * a known x offset, so a plot's content can be read from where its stone stands. One level is
 * shared, so blocks and removals from one test stay for the others.
 */
package games.brennan.dungeontrain.editor.pool;

import static games.brennan.dungeontrain.editor.EditorCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.editor.EditorCategory;
import games.brennan.dungeontrain.editor.TemplateDeletes.Report;
import games.brennan.dungeontrain.editor.pool.PoolDeletes.Removed;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.*;
import java.io.IOException;
import java.nio.file.*;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

class PoolDeletesTest {
    static final ServerLevel LEVEL = new MinecraftServer().overworld();
    static final CarriageDims DIMS = new CarriageDims(6, 2, 2);
    static final Block BLOCK = new Block();
    static final BlockState STONE = BLOCK.defaultBlockState(), AIR = Blocks.AIR.defaultBlockState();
    static final Path DIR = FMLPaths.CONFIGDIR.get().resolve("dungeontrain");

    /**
     * Lets a delete be passed as a lambda that throws IOException, which the java.util.function
     * types do not allow.
     */
    interface Delete<T> { Removed of(T t) throws IOException; }

    // tN has a stone at (N, 0, 0); blank at (1, 0, 0) in the config, at (0, 0, 0) shipped.
    @BeforeAll
    static void write() throws IOException {
        // Registers the block as minecraft:stone, so the template lines naming minecraft:stone
        // resolve to BLOCK, whose default state is STONE.
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", "stone"), BLOCK);
        // The registries read these folders once, on first use, so the files are in place before
        // any test asks a row for its models.
        for (String kind : List.of("shell", "contents", "group")) {
            Files.createDirectories(DIR.resolve(kind));
            // For example, n = 0 writes blank.txt with 1 0 0 because Math.max lifts 0 to 1, and n
            // = 3 writes t3.txt with 3 0 0.
            for (int n = 0; n < 5; n++) Files.writeString(DIR.resolve(kind + (n == 0 ? "/blank.txt" : "/t" + n + ".txt")), Math.max(n, 1) + " 0 0 minecraft:stone");
            // An extra file beside t1, which the delete report is expected to name.
            Files.writeString(DIR.resolve(kind + "/t1.json"), "{}");
        }
    }

    /**
     * spot gives the row's plot for an entry index, and dx moves along x, matching the first
     * number of a template line.
     */
    static void put(EditorCategory row, int index, int dx) { LEVEL.setBlock(row.spot(index, DIMS).offset(dx, 0, 0), STONE, 3); }

    static BlockState at(EditorCategory row, int index, int dx) { return LEVEL.getBlockState(row.spot(index, DIMS).offset(dx, 0, 0)); }

    @Test
    void shownCustomDeleteClearsItsPlotAndClosesTheRow() throws IOException {
        closes(CARRIAGES, new CarriageVariant("t1", false), t -> PoolDeletes.carriage(LEVEL, DIMS, t, true));
        closes(CONTENTS, new CarriageContents("t1", false), t -> PoolDeletes.contents(LEVEL, DIMS, t, true));
        closes(WHOLE, new Template.Of("group", "t1", false), t -> PoolDeletes.whole(LEVEL, DIMS, WholeKind.GROUP, t, true));
    }

    static <T extends Template> void closes(EditorCategory row, T t1, Delete<T> delete) throws IOException {
        // The indices are looked up now, since other tests remove entries from the same rows.
        int i = row.models().indexOf(t1), last = row.models().size() - 1;
        // Puts stone where t1's own block stands and at the last plot's origin, so both clearing
        // and shifting can be seen.
        put(row, i, 1);
        put(row, last, 0);
        // The expected report names t1.json, the extra file written beside t1.txt.
        assertEquals(new Removed(true, true, new Report(List.of("t1.json"))), delete.of(t1));
        assertFalse(Files.exists(DIR.resolve(t1.folder() + "/t1.txt")) || row.models().contains(t1));
        // t1's plot i is cleared. t2 (stone at 2) is redrawn into plot i and t3 (stone at 3) into
        // i + 1, each moved up one plot, and the last plot, now unused, is emptied.
        assertEquals(List.of(AIR, STONE, STONE, AIR), List.of(at(row, i, 1), at(row, i, 2), at(row, i + 1, 3), at(row, last, 0)));
    }

    @Test
    void shownBuiltinDeleteKeepsTheEntry() throws IOException {
        CarriageVariant shell = new CarriageVariant("blank", true);
        Template group = new Template.Of("group", "blank", true);
        put(CARRIAGES, 0, 1);
        put(WHOLE, 0, 1);
        // Both builtins give the same result: existed is true, the second flag is false where a
        // custom delete gives true, and the report is empty.
        Removed kept = new Removed(true, false, new Report(List.of()));
        assertEquals(kept, PoolDeletes.carriage(LEVEL, DIMS, shell, true));
        assertEquals(kept, PoolDeletes.whole(LEVEL, DIMS, WholeKind.GROUP, group, true));
        assertTrue(CARRIAGES.models().contains(shell) && WHOLE.models().contains(group));
        // The shell's plot is cleared; the group's gets the shipped one again.
        assertEquals(List.of(AIR, AIR, AIR, STONE), List.of(at(CARRIAGES, 0, 1), at(CARRIAGES, 0, 0), at(WHOLE, 0, 1), at(WHOLE, 0, 0)));
    }

    @Test
    void hiddenDeleteTouchesNoPlot() throws IOException {
        CarriageContents t4 = new CarriageContents("t4", false);
        int i = CONTENTS.models().indexOf(t4);
        put(CONTENTS, i, 4);
        // With the flag false, the file and the entry go but the level must not be touched.
        assertTrue(PoolDeletes.contents(LEVEL, DIMS, t4, false).existed());
        assertFalse(CONTENTS.models().contains(t4));
        // The stone put at t4's offset is still there, so the plot was neither cleared nor
        // redrawn.
        assertEquals(STONE, at(CONTENTS, i, 4));
    }
}
