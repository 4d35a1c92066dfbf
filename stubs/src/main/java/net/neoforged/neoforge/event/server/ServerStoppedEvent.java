// Host stand-in.
package net.neoforged.neoforge.event.server;

public record ServerStoppedEvent() {}
