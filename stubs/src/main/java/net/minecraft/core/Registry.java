// Host stand-in.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();
    private final T fallback;
    public Registry(T fallback) { this.fallback = fallback; }
    public T get(ResourceLocation id) { return entries.getOrDefault(id, fallback); }
    public void register(ResourceLocation id, T value) { entries.put(id, value); }
}