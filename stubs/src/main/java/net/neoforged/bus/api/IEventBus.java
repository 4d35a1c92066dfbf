// Host stand-in.
package net.neoforged.bus.api;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Map.Entry<Class<?>, Consumer<Object>>> listeners = new CopyOnWriteArrayList<>();
    public <T> void addListener(Class<T> type, Consumer<T> listener) { listeners.add(Map.entry(type, e -> listener.accept(type.cast(e)))); }
    public void register(Class<?> holder) {
        for (Method m : holder.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            m.setAccessible(true);
            addListener(m.getParameterTypes()[0], e -> {
                try { m.invoke(null, e); } catch (ReflectiveOperationException ex) { throw new RuntimeException(ex); }
            });
        }
    }
    /**
     * Listeners run in the order added; NeoForge also orders by priority.
     */
    public void post(Object event) {
        for (Map.Entry<Class<?>, Consumer<Object>> l : listeners) { if (l.getKey().isInstance(event)) l.getValue().accept(event); }
    }
}
