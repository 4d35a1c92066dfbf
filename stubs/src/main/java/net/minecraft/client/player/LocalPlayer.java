// Host stand-in.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile profile) { super(level, profile); }
    /**
     * Ignores overlay, which Minecraft shows above the hotbar.
     */
    public void displayClientMessage(Component line, boolean overlay) { Minecraft.getInstance().gui.getChat().addMessage(line); }
}
