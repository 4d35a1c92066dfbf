/*
 * Tells a placeholder Live headpiece from a resolved one by a boolean flag in the stack's custom
 * data.
 */
package games.brennan.dungeontrain.item;

import games.brennan.dungeontrain.registry.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** The custom-data flag of a loot entry's placeholder headpiece, until it is resolved. */
public final class LiveHeadpiecePendingTag {

    public static final String KEY = "dungeontrain_live_pending";

    private LiveHeadpiecePendingTag() {}

    public static boolean isPending(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // All three must hold: another item, a stack without custom data, or a missing or false
        // key each read as not pending.
        return stack.is(ModItems.LIVE_HEADPIECE.get()) && data != null && data.copyTag().getBoolean(KEY);
    }
}
