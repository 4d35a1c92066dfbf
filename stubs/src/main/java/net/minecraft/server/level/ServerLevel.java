// Host stand-in.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new HashMap<>();
    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public void addFreshEntity(Entity entity) { entities.put(entity.getUUID(), entity); }
    public Entity getEntity(UUID id) { return entities.get(id); }

    private final Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blocks = new HashMap<>();
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) { return blocks.getOrDefault(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState()); }
    public void setBlock(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) { blocks.put(pos, state); }
}
