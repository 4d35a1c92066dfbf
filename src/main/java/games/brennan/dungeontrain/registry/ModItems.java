/*
 * Creates the item deferred register under the mod id and adds one plain item, live_headpiece,
 * with default properties. Its holder resolves only once registration has run.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's items. */
public final class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, DungeonTrain.MODID);

    public static final DeferredHolder<Item, Item> LIVE_HEADPIECE =
            ITEMS.register("live_headpiece", () -> new Item(new Item.Properties()));

    private ModItems() {}
}
