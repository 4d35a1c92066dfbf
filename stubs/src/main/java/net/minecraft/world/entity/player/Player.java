// Host stand-in.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final SimpleContainer enderChest = new SimpleContainer(27);
    public RandomSource random = RandomSource.create();
    public Player(Level level, GameProfile profile) { super(level, profile.getId()); this.profile = profile; }
    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public SimpleContainer getEnderChestInventory() { return enderChest; }
    public RandomSource getRandom() { return random; }
    /**
     * The slot argument is ignored.
     */
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(Inventory.HEAD); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(Inventory.HEAD, stack); }
    /**
     * Nothing is dropped here; Minecraft spawns an item entity and returns it.
     */
    public Object drop(ItemStack stack, boolean trace) { return null; }
}
