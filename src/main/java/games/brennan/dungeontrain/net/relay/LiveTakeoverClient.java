package games.brennan.dungeontrain.net.relay;

import org.jetbrains.annotations.Nullable;

/** The takeover poll as the relay's status reports it. */
public final class LiveTakeoverClient {

    private LiveTakeoverClient() {}

    /** One poll; {@code yes}/{@code no} are weighted, {@code endsTs} is when voting ends (epoch ms). */
    public record PollLine(String id, boolean open, String state, int yes, int no, String requester,
                           String holder, @Nullable String holderUuid, int holderWeight, long endsTs) {}
}
