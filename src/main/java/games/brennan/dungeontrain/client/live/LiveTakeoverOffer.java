package games.brennan.dungeontrain.client.live;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.config.DiscordPresenceClientConfig;
import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.compat.vista.TvItems;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.net.LiveTakeoverPacket;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.registry.ModMobEffects;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The take-over offer UI: the one-shot chat notification with a
 * <b>take-over</b> button for eligible players, and the
 * {@link #accept accept-handshake} that claims a redemption ticket on the
 * offerer's relay channel and hands it to the server
 * ({@link LiveTakeoverPacket}).
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveTakeoverOffer {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The client command the take-over button runs. */
    static final String COMMAND = "dungeontrain-live-takeover";

    /** How long a won ticket stays redeemable after it is minted. */
    static final long TICKET_TTL_MS = 55_000L;

    /** The current offer from the last poll, or {@code null}. */
    @Nullable
    private static LiveFeedClient.Takeover offer;

    /** The channel {@link #offer} was discovered on, so {@link #accept()} claims on the offerer's relay channel. */
    private static LiveFeedClient.Channel offerChannel = LiveFeedClient.Channel.LIVE;

    /** ms-since-epoch instant at which {@link #offer} expires locally. */
    private static long offerUntilMs;

    /** The offer id already announced in chat, so it notifies once per offer. */
    @Nullable
    private static String announcedId;

    /** An accept-handshake is in flight (one claim at a time). */
    private static boolean accepting;

    /** The most recent redemption ticket. */
    @Nullable
    private static volatile String ticket;
    private static volatile long ticketUntilMs;

    private LiveTakeoverOffer() {}

    // ---- status poll -----------------------------------------------------------

    /**
     * One status-poll result. Records the reported offer and prints the
     * one-shot chat notification when a fresh offer is seen.
     *
     * @param channel the channel the offer was discovered on, used by
     *                {@link #accept()} to claim on the offerer's relay channel.
     */
    static void polled(@Nullable LiveFeedClient.Takeover t, LiveFeedClient.Channel channel) {
        if (t == null) {
            offer = null;
            return;
        }
        offer = t;
        offerChannel = channel;
        // untilMs is a duration relative to now. For example, a value of 30000 received at time T
        // gives a local expiry at T+30000.
        offerUntilMs = System.currentTimeMillis() + t.untilMs();
        // Announce once per offer, and only if we would actually be eligible to claim it.
        if (!t.id().equals(announcedId) && eligible()) {
            announcedId = t.id();
            say(promptLine(t));
        }
    }

    /** Whether an offer is present, not yet expired, and claimable by this player. */
    static boolean open() {
        return offer != null && System.currentTimeMillis() < offerUntilMs && eligible();
    }

    /** The current open offer, or {@code null}. */
    @Nullable
    static LiveFeedClient.Takeover current() {
        return open() ? offer : null;
    }

    // ---- eligibility -----------------------------------------------------------

    /** The full local eligibility check (head state + free-play + consent + ffmpeg + no active stream). */
    static boolean eligible() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.player.isAlive()) {
            return false;
        }
        return eligible(
            TvItems.isTv(mc.player.getItemBySlot(EquipmentSlot.HEAD)),
            mc.player.hasEffect(ModMobEffects.FREE_PLAY) && !DungeonTrain.isDevBuild(),
            DiscordPresenceClientConfig.isGranted() && LiveFeedClientConfig.streamingEnabled(),
            FfmpegSupport.state() != FfmpegSupport.State.OFF
                && FfmpegSupport.state() != FfmpegSupport.State.FAILED,
            LiveStreamController.get().state() == LiveStreamController.State.IDLE);
    }

    /**
     * Pure take-over eligibility: a TV on the head slot, free-play off,
     * discord-granted and streaming-opted-in, ffmpeg usable, and not already
     * streaming.
     */
    static boolean eligible(boolean tvOnHead, boolean freePlay, boolean streamingAllowed,
                            boolean ffmpegUsable, boolean idle) {
        return tvOnHead && !freePlay && streamingAllowed && ffmpegUsable && idle;
    }

    // ---- the offer line --------------------------------------------------------

    static Component promptLine(LiveFeedClient.Takeover t) {
        MutableComponent button = Component.literal("[").append(Component.translatable(
                "chat.dungeontrain.live.takeover.button")).append("]")
            .withStyle(s -> s.withColor(ChatFormatting.GREEN).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + COMMAND + " " + t.id()))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    Component.translatable("chat.dungeontrain.live.takeover.button.tip"))));
        return Component.translatable("chat.dungeontrain.live.takeover.offer",
            t.from().isEmpty() ? "?" : t.from(), button).withStyle(ChatFormatting.YELLOW);
    }

    // ---- accept-handshake ------------------------------------------------------

    /**
     * Claims the current offer on the offerer's relay channel. A win stashes
     * the ticket and sends it to the server; every outcome prints a chat line.
     * The claim completes on the client thread, behind the {@code accepting} flag.
     */
    static void accept() {
        LiveFeedClient.Takeover currentOffer = current();
        Minecraft mc = Minecraft.getInstance();
        if (currentOffer == null) {
            // Distinguish "the offer is gone" from "this viewer isn't eligible for it".
            say(Component.translatable(offer != null && !eligible()
                    ? "chat.dungeontrain.live.takeover.not_eligible"
                    : "chat.dungeontrain.live.takeover.gone").withStyle(ChatFormatting.GRAY));
            return;
        }
        // Checked after the null offer so a second click while a claim is in flight stays silent
        // rather than saying the offer is gone.
        if (accepting) {
            return; // one claim at a time
        }
        UUID uuid = mc.getUser() != null ? mc.getUser().getProfileId() : null;
        String name = (mc.getUser() != null ? mc.getUser().getName() : "");
        // A claim needs both identity fields; without either, this returns without any message and
        // without setting accepting.
        if (uuid == null || name.isEmpty()) {
            return;
        }
        accepting = true;
        LiveFeedClient.acceptTakeover(offerChannel, currentOffer.id(), uuid, name)
            .whenCompleteAsync((r, err) -> {
                // Cleared first so that every completion path, including an exception where r is
                // null, allows a later claim.
                accepting = false;
                String won = (r == null ? "" : r.str("ticket"));
                if (r == null || !r.ok() || won.isEmpty()) {
                    // If the error names a definite gone state, retire the offer so the button stops offering.
                    String error = (r == null ? "" : r.str("error"));
                    // "self" is shown the same way as "gone". Unknown errors and transport
                    // failures are counted as failed, which keeps the offer so the player can try
                    // again.
                    String key = switch (error) {
                        case "taken" -> "chat.dungeontrain.live.takeover.taken";
                        case "gone", "self" -> "chat.dungeontrain.live.takeover.gone";
                        default -> "chat.dungeontrain.live.takeover.failed";
                    };
                    // Only a definite taken or gone result retires the offer; a generic failure
                    // keeps it open.
                    if (!key.endsWith(".failed")) {
                        offer = null;
                    }
                    say(Component.translatable(key).withStyle(ChatFormatting.GRAY));
                    return;
                }
                LOGGER.info("[DungeonTrain] live: won the takeover of {}'s stream", currentOffer.from());
                offer = null; // won — retire the offer locally
                ticket = won;
                // The ticket is redeemable for 55 s after the win, measured by the local clock.
                ticketUntilMs = System.currentTimeMillis() + TICKET_TTL_MS;
                // Tell the server the ticket; without a connection there is nothing to send.
                if (mc.getConnection() != null) {
                    // Without a connection, the ticket stays stashed for takeTicket until it
                    // expires.
                    PacketDistributor.sendToServer(new LiveTakeoverPacket(won));
                }
                say(Component.translatable("chat.dungeontrain.live.takeover.won")
                    .withStyle(ChatFormatting.GREEN));
            }, mc);
    }

    /**
     * The won redemption ticket, consumed exactly once. Returns {@code null}
     * when there is none or it has expired.
     */
    @Nullable
    static String takeTicket(long nowMs) {
        String t = ticket;
        // The ticket is cleared before the expiry check, so an expired ticket is also discarded
        // and a second call always returns null.
        ticket = null;
        return t != null && nowMs < ticketUntilMs ? t : null;
    }

    // ---- client command --------------------------------------------------------

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal(COMMAND).then(Commands.argument("id",
                StringArgumentType.word()).executes(ctx -> {
                    String id = StringArgumentType.getString(ctx, "id");
                    Minecraft mc = Minecraft.getInstance();
                    // Moves work to the client thread, where accept() and its state fields are
                    // used.
                    mc.execute(() -> {
                        LiveFeedClient.Takeover t = LiveTakeoverOffer.offer;
                        // A click on an older offer's button is refused while a different offer is
                        // current. With no offer at all, accept() reports gone or not eligible
                        // instead.
                        if (t != null && !t.id().equals(id)) {
                            say(Component.translatable("chat.dungeontrain.live.takeover.gone")
                                .withStyle(ChatFormatting.GRAY));
                            return;
                        }
                        accept();
                    });
                    return 1;
                })));
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The ticket is not cleared on logout; it relies on its own expiry.
        offer = null;
        accepting = false;
    }

    private static void say(Component line) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(line, false);
        }
    }
}
