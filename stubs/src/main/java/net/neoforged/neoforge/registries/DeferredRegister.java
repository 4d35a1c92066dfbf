// Host stand-in.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final List<Runnable> entries = new ArrayList<>();
    private DeferredRegister(Registry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        entries.add(() -> registry.register(ResourceLocation.fromNamespaceAndPath(namespace, name), holder.value = factory.get()));
        return holder;
    }
    /**
     * Runs every factory at once and ignores the bus, whereas NeoForge registers entries during
     * its registry event.
     */
    public void register(IEventBus bus) { entries.forEach(Runnable::run); }
}
