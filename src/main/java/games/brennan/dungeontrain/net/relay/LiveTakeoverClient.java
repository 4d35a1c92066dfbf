package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** The takeover poll as the relay's status reports it. */
public final class LiveTakeoverClient {

    private LiveTakeoverClient() {}

    /**
     * One poll: open while votes count, else closed as {@code approved}, {@code rejected} or
     * withdrawn; {@code yes}/{@code no} are weighted counts, {@code holderUuid} is 32 hex digits
     * and {@code endsTs} is when voting ends (ms since the epoch).
     */
    public record PollLine(String id, boolean open, String state, int yes, int no, String requester,
                           String holder, @Nullable String holderUuid, int holderWeight, long endsTs) {

        /** The poll lines of a status reply, in the relay's order. */
        public static List<PollLine> of(LiveFeedClient.Reply status) {
            List<PollLine> lines = new ArrayList<>();
            JsonElement polls = status.json().get("polls");
            if (polls != null && polls.isJsonArray()) {
                for (JsonElement p : polls.getAsJsonArray()) lines.add(LiveFeedClient.GSON.fromJson(p, PollLine.class));
            }
            return lines;
        }
    }
}
