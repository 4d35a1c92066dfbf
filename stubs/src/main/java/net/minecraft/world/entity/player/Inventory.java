// Host stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    static final int HEAD = 39;
    public Inventory() { super(41); }
    /**
     * Never merges into matching stacks, unlike Minecraft.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (getItem(i).isEmpty()) { setItem(i, stack); return true; }
        }
        return false;
    }
}
