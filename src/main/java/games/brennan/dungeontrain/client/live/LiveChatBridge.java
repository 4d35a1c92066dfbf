package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.net.relay.LiveTakeoverClient;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/** The relay base of the current stream, and the status poll that brings relay lines into chat. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveChatBridge {

    private static final int POLL_PERIOD_TICKS = 40; // two seconds

    /** The state each poll line was last printed in: a line prints once per state. */
    private static final Map<String, String> PRINTED = new HashMap<>();

    /**
     * Because of short-circuiting, this only advances while a player exists and no poll is out, so
     * each period counts from the last reply.
     */
    private static int ticks;
    /**
     * Set from sending a status request until its reply is handled, so at most one poll is ever in
     * flight.
     */
    private static boolean polling;

    private LiveChatBridge() {}

    /** The relay base of this client's own channel, or of the live one it watches. */
    public static String base(@Nullable LiveFeedClient.Channel streaming) {
        // When not streaming, it falls back to the LIVE channel, the one being watched.
        return LiveFeedClient.viewerBase(streaming != null ? streaming : LiveFeedClient.Channel.LIVE);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || polling || ++ticks % POLL_PERIOD_TICKS != 0) return;
        String base = base(LiveStreamController.get().streaming());
        if (base.isEmpty()) return; // no relay set
        polling = true;
        // Passing mc as the executor runs the handler on the client thread, so chat and PRINTED
        // are touched from that thread only.
        LiveFeedClient.status(base).thenAcceptAsync(r -> {
            polling = false;
            // The player may have left while the request was out. A failed reply just skips this
            // round.
            if (!r.ok() || mc.player == null) return;
            LiveFeedClient.Status status = LiveFeedClient.GSON.fromJson(r.json(), LiveFeedClient.Status.class);
            LiveTakeoverOffer.polled(status.takeover(), LiveFeedClient.Channel.LIVE);
            for (LiveTakeoverClient.PollLine line : status.polls()) {
                Component said = LiveTakeoverChat.onPollLine(line, mc.getUser().getProfileId());
                // put returns the previous state, so a line prints when first seen and whenever
                // its state changes. The same state twice prints once. Entries are never removed.
                if (said != null && !line.state().equals(PRINTED.put(line.id(), line.state()))) {
                    mc.gui.getChat().addMessage(said);
                }
            }
        }, mc);
    }
}
