// Host stand-in.
package net.neoforged.neoforge.client.event;

import com.mojang.brigadier.CommandDispatcher;

public record RegisterClientCommandsEvent(CommandDispatcher<Object> getDispatcher) {}
