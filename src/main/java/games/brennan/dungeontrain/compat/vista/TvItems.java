package games.brennan.dungeontrain.compat.vista;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Vista's television, looked up by id: Vista is another mod and may be absent. */
public final class TvItems {

    private static final ResourceLocation TV_ID = ResourceLocation.fromNamespaceAndPath("vista", "television");

    private TvItems() {}

    /** Never while Vista is absent. */
    public static boolean isTv(ItemStack stack) {
        // An id missing from the registry yields the default item, air. That is how Vista's
        // absence shows.
        Item tv = BuiltInRegistries.ITEM.get(TV_ID);
        // The air check stops an empty stack from matching while Vista is absent.
        return tv != Items.AIR && stack.is(tv);
    }
}
