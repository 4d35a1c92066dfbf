// Host stand-in.
package net.neoforged.neoforge.client.event;

public final class ClientTickEvent {
    public record Post() {}
}