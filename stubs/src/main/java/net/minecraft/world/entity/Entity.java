// Host stand-in.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public class Entity {
    private final Level level;
    private final UUID uuid;
    private final Map<AttachmentType<?>, Object> data = new HashMap<>();
    public Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public <T> T getData(AttachmentType<T> type) { return (T) data.computeIfAbsent(type, t -> type.defaultValue().get()); }
    public <T> void setData(AttachmentType<T> type, T value) { data.put(type, value); }
}