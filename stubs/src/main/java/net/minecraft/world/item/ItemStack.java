// Host stand-in.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    public ItemStack(ItemLike item) { this.item = item.asItem(); }
    /**
     * Has no count, so only air is empty.
     */
    public boolean isEmpty() { return item == Items.AIR; }
    public boolean is(Item other) { return item == other; }
    public ItemStack copy() { ItemStack copy = new ItemStack(item); copy.components.putAll(components); return copy; }
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
}
