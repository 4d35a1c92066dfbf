package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.registry.ModItems;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The server half of gifting a Live Eye headpiece: a player accepts a gift,
 * the server claims it through {@link LiveFeedClient}, and on success puts the
 * headpiece on the player's head.
 *
 * <h2>Refusals</h2>
 * {@link #refusal} tells when a player may not receive a gift — not allowed,
 * banned, or already holding an eye. {@link #onAccept} re-checks it from live
 * player state rather than trusting the client.
 */
public final class LiveGiftServer {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String KEY = "chat.dungeontrain.live_gift.";

    /** One claim per player at a time; the set empties as the future completes. */
    private static final Set<UUID> IN_FLIGHT = ConcurrentHashMap.newKeySet();

    /** Why a player may not receive a gift. */
    public enum Refusal { NOT_ALLOWED, BANNED, HOLDS_ONE }

    private LiveGiftServer() {}

    /**
     * Why this player may not receive a gift, or {@code null} if they may.
     * Mirrors {@link LiveEyeLootResolver#decide}'s holds-one rule.
     */
    @Nullable
    public static Refusal refusal(boolean kid, boolean livestreamOn,
                                  boolean banned, boolean holdsLiveEye) {
        // The not-allowed check comes first, so a kid who is also banned is reported as
        // NOT_ALLOWED.
        if (kid || !livestreamOn) return Refusal.NOT_ALLOWED;
        if (banned) return Refusal.BANNED;
        if (holdsLiveEye) return Refusal.HOLDS_ONE;
        return null;
    }

    /**
     * A player accepted a gift. Claim it, and only on a successful answer do
     * they get the eye.
     */
    public static void onAccept(ServerPlayer player, String giftId,
                                LiveFeedClient.Channel channel) {
        if (!LiveFeedClient.isGiftId(giftId)) return;
        // Re-check on the server rather than trusting the client's offer.
        if (refused(player)) return;
        UUID uuid = player.getUUID();
        // The add returns false when a claim for this player is already in flight, so a double
        // accept sends only one claim request.
        if (!IN_FLIGHT.add(uuid)) return; // already claiming one
        MinecraftServer server = player.server;
        LiveFeedClient.giftClaim(LiveFeedClient.viewerBase(channel), giftId, uuid)
                .whenComplete((r, t) -> server.execute(() -> {
                    // The in-flight entry is removed before any early return, so a failed or
                    // abandoned claim never blocks later gifts.
                    IN_FLIGHT.remove(uuid);
                    ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                    if (p == null) return; // left before the answer came back
                    if (t != null || r == null || !r.ok()) {
                        // 404/409 read as an expired gift; anything else as a failure.
                        int status = (r == null) ? 0 : r.status();
                        LOGGER.info("[DungeonTrain] Live Eye gift {} not redeemed for {} (status {})",
                                giftId, p.getGameProfile().getName(), status);
                        boolean expired = status == 404 || status == 409;
                        p.sendSystemMessage(Component
                                .translatable(expired ? KEY + "expired" : KEY + "failed")
                                .withStyle(ChatFormatting.GRAY));
                        return;
                    }
                    // State may have changed while the claim was in flight; the
                    // gift stays claimed, but the eye is not given.
                    if (refused(p)) return;
                    grant(p, r.str("from"));
                }));
    }

    /** The refusal check from live player state, logging when it refuses. */
    private static boolean refused(ServerPlayer player) {
        Refusal why = refusal(ContentModeMirror.isKid(player),
                ContentModeMirror.isLivestreamOn(player),
                LiveModeration.isBanned(player.getUUID()),
                LiveEyeLootResolver.countRealLiveEyes(player.getInventory()) > 0);
        if (why == null) return false;
        LOGGER.warn("[DungeonTrain] Live Eye gift accept from {} refused ({}) — its client should not have offered it",
                player.getGameProfile().getName(), why);
        return true;
    }

    private static void grant(ServerPlayer p, String from) {
        // Put the eye on the head; whatever was worn goes to the inventory,
        // or is dropped if the inventory is full.
        ItemStack old = p.getItemBySlot(EquipmentSlot.HEAD).copy();
        p.setItemSlot(EquipmentSlot.HEAD,
                new ItemStack(ModItems.LIVE_HEADPIECE.get()));
        if (!old.isEmpty() && !p.getInventory().add(old)) p.drop(old, false);
        // Start the cooldown so loot doesn't hand out a second eye right after.
        LiveEyeLootResolver.markSeen(p);
        String giver = (from == null || from.isBlank()) ? "Someone" : from;
        p.sendSystemMessage(Component
                .translatable(KEY + "received", giver)
                .withStyle(ChatFormatting.GOLD));
        LOGGER.info("[DungeonTrain] {} received a Live Eye gifted by {}",
                p.getGameProfile().getName(), giver);
    }
}
