package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import org.jetbrains.annotations.Nullable;

/** This client's own stream. Nothing starts one yet, so it stays idle. */
public final class LiveStreamController {

    private static final LiveStreamController INSTANCE = new LiveStreamController();

    /** Where this client's own stream stands. */
    public enum State { IDLE }

    private LiveStreamController() {}

    public static LiveStreamController get() {
        return INSTANCE;
    }

    public State state() {
        return State.IDLE;
    }

    /** The channel this client streams on, or {@code null} while it isn't streaming. */
    @Nullable
    public LiveFeedClient.Channel streaming() {
        return null;
    }
}
