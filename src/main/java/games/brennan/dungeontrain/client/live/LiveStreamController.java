package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import org.jetbrains.annotations.Nullable;

/** This client's own stream. Nothing starts one yet, so it stays idle. */
public enum LiveStreamController {
    /**
     * The single constant makes this a one-instance singleton.
     */
    INSTANCE;

    public enum State { IDLE }

    public static LiveStreamController get() {
        return INSTANCE;
    }

    public State state() {
        return State.IDLE;
    }

    /** The channel this client streams on, or {@code null} while it isn't streaming. */
    @Nullable
    public LiveFeedClient.Channel streaming() {
        // Always null, so LiveChatBridge.base always falls back to the LIVE channel.
        return null;
    }
}
