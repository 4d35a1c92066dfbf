// Host stand-in.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    T value;
    /**
     * Null before registration; NeoForge throws.
     */
    public T get() { return value; }
    public R value() { return value; }
}
