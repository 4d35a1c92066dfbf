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
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * The mod's HTTP client for the live relay, whose address is a setting
 * ({@link LiveFeedClientConfig#relay()}). Every call is asynchronous and never
 * throws at its caller: no relay, a bad address or a transport failure
 * completes with a {@link Reply} of status 0.
 */
public final class LiveFeedClient {

    static final Gson GSON = new Gson();

    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /** The relay mints gift ids as {@code g} and 16 hex digits. */
    private static final Pattern GIFT_ID = Pattern.compile("g[0-9a-f]{16}");

    /** A relay channel; each has its own path under the relay's address. */
    public enum Channel { LIVE }

    /** A take-over offer from a status reply; {@code untilMs} is how long it stays open from now. */
    public record Takeover(String id, String from, long untilMs) {

        /** The offer in a status reply, or {@code null} when there is none. */
        @Nullable
        public static Takeover of(Reply status) {
            JsonElement t = status.json().get("takeover");
            return t != null && t.isJsonObject() ? GSON.fromJson(t, Takeover.class) : null;
        }
    }

    /** A relay answer: its HTTP status (0 when none came) and its JSON body. */
    public record Reply(int status, JsonObject json) {

        public boolean ok() {
            return status / 100 == 2;
        }

        /** The string under {@code key}, or {@code ""} when absent. */
        public String str(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
        }
    }

    private LiveFeedClient() {}

    /** The relay base a viewer of {@code channel} talks to, or {@code ""} when no relay is set. */
    public static String viewerBase(Channel channel) {
        String relay = LiveFeedClientConfig.relay().replaceAll("/+$", "");
        return relay.isEmpty() ? "" : relay + "/" + channel.name().toLowerCase(Locale.ROOT);
    }

    /** Whether {@code id} has the form of a gift id the relay mints. */
    public static boolean isGiftId(@Nullable String id) {
        return id != null && GIFT_ID.matcher(id).matches();
    }

    /** The channel's status: the open take-over offer and the takeover poll lines. */
    public static CompletableFuture<Reply> status(String base) {
        return call(base + "/status", null);
    }

    /** Sends a chat message; the reply says whether it counted as a vote. */
    public static CompletableFuture<Reply> chatSend(String base, UUID uuid, String name, String text) {
        return call(base + "/chat", body("uuid", plain(uuid), "name", name, "text", text));
    }

    /** Claims take-over offer {@code id}; a win answers a {@code ticket}. */
    public static CompletableFuture<Reply> acceptTakeover(Channel channel, String id, UUID uuid, String name) {
        return call(viewerBase(channel) + "/takeover/accept", body("id", id, "uuid", plain(uuid), "name", name));
    }

    /** Claims gift {@code giftId}; success answers the sender's name as {@code from}. */
    public static CompletableFuture<Reply> giftClaim(String base, String giftId, UUID uuid) {
        return call(base + "/gift/claim", body("id", giftId, "uuid", plain(uuid)));
    }

    private static CompletableFuture<Reply> call(String url, @Nullable JsonObject body) {
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10));
            if (body != null) request.POST(HttpRequest.BodyPublishers.ofString(body.toString()));
            return HTTP.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString())
                    .handle((r, err) -> r == null ? failed() : new Reply(r.statusCode(), parse(r.body())));
        } catch (RuntimeException e) {
            // No relay set, or an address the client can't use.
            return CompletableFuture.completedFuture(failed());
        }
    }

    private static Reply failed() {
        return new Reply(0, new JsonObject());
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static JsonObject body(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** The relay's form of a UUID: 32 hex digits, no dashes. */
    private static String plain(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
