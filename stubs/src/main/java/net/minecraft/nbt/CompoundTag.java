// Host stand-in.
package net.minecraft.nbt;

import java.util.*;

/**
 * Keeps only booleans, unlike Minecraft's tag.
 */
public class CompoundTag {
    private final Map<String, Boolean> flags = new HashMap<>();
    public void putBoolean(String key, boolean value) { flags.put(key, value); }
    public boolean getBoolean(String key) { return flags.getOrDefault(key, false); }
}
