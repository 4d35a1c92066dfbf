// Host stand-in.
package net.neoforged.neoforge.client.event;

public final class ClientPlayerNetworkEvent {
    public record LoggingIn() {}
    public record LoggingOut() {}
}