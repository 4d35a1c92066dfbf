// Stand-in for the live relay server, from real state. Routes under /live/: status, chat, poll,
// poll/withdraw, takeover, takeover/accept, gift, gift/claim.
package relay;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class RelayStandIn {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Random random = new Random();
    private final List<Poll> polls = new ArrayList<>();
    private final List<Offer> offers = new ArrayList<>();
    private final Map<String, String> gifts = new HashMap<>(), claims = new HashMap<>();
    private int serial;

    private static final class Poll {
        String id, state = "open", requester, holder, holderUuid;
        int yes, no, holderWeight;
        long endsTs;
        boolean open = true;
        transient Set<String> voters = new HashSet<>();
    }

    private record Offer(String id, String from, long until, String[] ticket) {}

    private RelayStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Relay stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).port());
    }

    public static RelayStandIn start(int port) throws IOException { return new RelayStandIn(port); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), out = new JsonObject();
        long now = System.currentTimeMillis();
        // A poll past its end closes by the weighted count.
        for (Poll p : polls) if (p.open && now >= p.endsTs) close(p, p.yes > p.no ? "approved" : "rejected");
        Poll open = polls.stream().filter(p -> p.open).findFirst().orElse(null);
        String id = str(in, "id"), uuid = plain(str(in, "uuid")), name = str(in, "name"), from = str(in, "from");
        int status = 200;
        switch (path.substring(path.indexOf('/', 1) + 1)) {
            case "status" -> {
                offers.stream().filter(o -> o.ticket[0] == null && o.until > now).reduce((a, b) -> b)
                        .ifPresent(o -> out.add("takeover", GSON.toJsonTree(Map.of("id", o.id, "from", o.from, "untilMs", o.until - now))));
                out.add("polls", GSON.toJsonTree(polls));
            }
            case "chat" -> { // a vote word counts once per voter; the holder's with its weight, the requester's not
                String vote = str(in, "text").strip().toLowerCase(Locale.ROOT).replaceAll("^!|[!.]+$", "");
                if (open == null || !(vote.equals("yes") || vote.equals("no"))) break;
                if (name.equalsIgnoreCase(open.requester)) {
                    out.addProperty("voteReason", "requester");
                } else if (open.voters.add(uuid)) {
                    int weight = uuid.equals(open.holderUuid) ? open.holderWeight : 1;
                    if (vote.equals("yes")) open.yes += weight; else open.no += weight;
                    out.addProperty("vote", vote);
                }
            }
            case "poll" -> {
                Poll p = new Poll();
                p.id = "p" + ++serial;
                p.requester = str(in, "requester");
                p.holder = str(in, "holder");
                p.holderUuid = plain(str(in, "holderUuid"));
                p.holderWeight = in.has("holderWeight") ? in.get("holderWeight").getAsInt() : 1;
                p.endsTs = now + 1000L * (in.has("seconds") ? in.get("seconds").getAsInt() : 30);
                polls.add(p);
                out.addProperty("id", p.id);
            }
            case "poll/withdraw" -> {
                if (open != null && open.requester.equalsIgnoreCase(str(in, "requester"))) close(open, "withdrawn");
                else status = error(out, 404, "no_poll");
            }
            case "takeover" -> { // one offer per streamer: a new one replaces theirs
                offers.removeIf(o -> o.from.equalsIgnoreCase(from));
                long seconds = in.has("seconds") ? in.get("seconds").getAsLong() : 60;
                offers.add(new Offer("t" + ++serial, from, now + 1000 * seconds, new String[1]));
                out.addProperty("id", "t" + serial);
            }
            case "takeover/accept" -> { // the first claim by another player wins a minted ticket
                Offer o = offers.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
                if (o == null || now >= o.until) status = error(out, 410, "gone");
                else if (o.ticket[0] != null) status = error(out, 409, "taken");
                else if (name.equalsIgnoreCase(o.from)) status = error(out, 403, "self");
                else out.addProperty("ticket", o.ticket[0] = hex());
            }
            case "gift" -> {
                String gift = "g" + hex();
                gifts.put(gift, from);
                out.addProperty("id", gift);
            }
            case "gift/claim" -> {
                if (!gifts.containsKey(id)) status = error(out, 404, "unknown");
                else if (claims.putIfAbsent(id, uuid) != null) status = error(out, 409, "claimed");
                else out.addProperty("from", gifts.get(id));
            }
            default -> status = 404;
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void close(Poll p, String state) {
        p.open = false;
        p.state = state;
    }

    private String hex() { return String.format("%016x", random.nextLong()); }

    private static int error(JsonObject out, int status, String error) {
        out.addProperty("error", error);
        return status;
    }

    private static String str(JsonObject in, String key) { return in.has(key) ? in.get(key).getAsString() : ""; }

    private static String plain(String uuid) { return uuid.replace("-", "").toLowerCase(Locale.ROOT); }
}
