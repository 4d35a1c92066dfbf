package games.brennan.dungeontrain.net.relay;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * The mod's HTTP client for the live relay ({@link LiveFeedClientConfig#relay()}).
 * Every call is asynchronous and never throws at its caller: no relay or a
 * transport failure completes with a {@link Reply} of status 0.
 */
public final class LiveFeedClient {

    /**
     * One shared instance; Gson may be reused across threads.
     */
    public static final Gson GSON = new Gson();

    /**
     * One client serves every request.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /** As the relay mints them. */
    private static final Pattern GIFT_ID = Pattern.compile("g[0-9a-f]{16}");

    /**
     * The lowercased name becomes the URL path segment "live".
     */
    public enum Channel { LIVE }

    /** A take-over offer; {@code untilMs} is how long it stays open from now. */
    public record Takeover(String id, String from, long untilMs) {}

    /** A status reply: the open take-over offer, if any, and the poll lines. */
    public record Status(@Nullable Takeover takeover, List<LiveTakeoverClient.PollLine> polls) {}

    /** A relay answer: its HTTP status (0 when none came) and JSON body. */
    public record Reply(int status, JsonObject json) {

        public boolean ok() {
            // Any 2xx status. The 0 of a failed call is never ok.
            return status / 100 == 2;
        }

        /** {@code ""} when absent. */
        public String str(String key) {
            JsonElement e = json.get(key);
            // A null, array or object value also gives "". A number gives its text.
            return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
        }
    }

    private LiveFeedClient() {}

    /** The relay base of {@code channel}, or {@code ""} when no relay is set. */
    public static String viewerBase(Channel channel) {
        String relay = LiveFeedClientConfig.relay();
        // A relay "r" gives "r/live". A relay ending in "/" yields a double slash.
        return relay.isEmpty() ? "" : relay + "/" + channel.name().toLowerCase(Locale.ROOT);
    }

    public static boolean isGiftId(@Nullable String id) {
        return id != null && GIFT_ID.matcher(id).matches();
    }

    /** Answers a {@link Status}. */
    public static CompletableFuture<Reply> status(String base) {
        // No body, so this is a GET.
        return call(base + "/status", null);
    }

    /** The reply tells whether it counted as a vote. */
    public static CompletableFuture<Reply> chatSend(String base, UUID uuid, String name, String text) {
        // A POST of uuid, name and text as one JSON object.
        return call(base + "/chat", body("uuid", plain(uuid), "name", name, "text", text));
    }

    /** A win answers a {@code ticket}. */
    public static CompletableFuture<Reply> acceptTakeover(Channel channel, String id, UUID uuid, String name) {
        return call(viewerBase(channel) + "/takeover/accept", body("id", id, "uuid", plain(uuid), "name", name));
    }

    /** Success answers the sender's name, {@code from}. */
    public static CompletableFuture<Reply> giftClaim(String base, String giftId, UUID uuid) {
        return call(base + "/gift/claim", body("id", giftId, "uuid", plain(uuid)));
    }

    private static CompletableFuture<Reply> call(String url, @Nullable JsonObject body) {
        try {
            // An empty base gives a relative URI, and a bad address throws
            // IllegalArgumentException; both are caught below. Each request times out after ten
            // seconds.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10));
            // Without a body the builder stays a GET.
            if (body != null) request.POST(HttpRequest.BodyPublishers.ofString(body.toString()));
            return HTTP.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString())
                    .handle((r, err) -> r == null ? reply(0, "") : reply(r.statusCode(), r.body()));
        } catch (RuntimeException e) {
            return CompletableFuture.completedFuture(reply(0, ""));
        }
    }

    private static Reply reply(int status, String body) {
        try {
            // An empty, non-object or non-JSON body becomes an empty object, so json is never
            // null.
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return new Reply(status, e.getAsJsonObject());
        } catch (JsonParseException e) {
            // Not JSON: an empty body.
        }
        return new Reply(status, new JsonObject());
    }

    private static JsonObject body(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Keys and values alternate, so callers pass an even count.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static String plain(UUID uuid) {
        // The dashes are dropped, leaving 32 hex digits.
        return uuid.toString().replace("-", "");
    }
}
