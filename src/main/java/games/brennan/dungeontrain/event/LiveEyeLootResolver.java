package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.item.LiveHeadpiecePendingTag;
import games.brennan.dungeontrain.player.ServerLiveStatus;
import games.brennan.dungeontrain.registry.ModDataAttachments;
import games.brennan.dungeontrain.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Decides whether a chest's {@link ModItems#LIVE_HEADPIECE} loot entry becomes
 * the eye or a TV, and is the ONE place a real eye is minted from loot. See
 * {@link ContentModeMirror} and {@link LiveHeadpiecePendingTag} (the item is a
 * placeholder until resolved here).
 *
 * <p>{@link #decide} is pure; {@link #resolve} is the server wrapper that gates
 * on the {@code LIVE_EYE_SEEN_AT} tick stamped in {@link ModDataAttachments},
 * and stamps it when a real eye is handed out.</p>
 */
public final class LiveEyeLootResolver {

    /** 15 minutes of game time. */
    public static final long COOLDOWN_TICKS = 15L * 60L * 20L;

    /** Chance of still getting a real eye while someone is streaming. */
    public static final float LIVE_KEEP_CHANCE = 0.10f;

    /** Vista's television item, looked up by id. */
    private static final ResourceLocation TV_ID =
            ResourceLocation.fromNamespaceAndPath("vista", "television");

    /** What a spawned loot stack should become. */
    public enum Outcome { LIVE_EYE, TV }

    private LiveEyeLootResolver() {}

    /**
     * Pure decision. Each of these vetoes yields {@link Outcome#TV}:
     * <ol>
     *   <li>{@code mayLoot} false.</li>
     *   <li>{@code holdsLiveEye} — already has one (carrying or wearing it, or
     *       in the Ender Chest).</li>
     *   <li>{@code onCooldown} — a real eye was seen within the cooldown.</li>
     *   <li>{@code anyoneLive && roll >= LIVE_KEEP_CHANCE} — someone is
     *       streaming and this one lost the draw.</li>
     * </ol>
     * A banned player also yields {@link Outcome#TV} before any of the above.
     *
     * <p>That leaves exactly one path to a real eye: eligible, no eye on them,
     * off cooldown, and either no streamer on air or a winning roll.</p>
     */
    public static Outcome decide(boolean mayLoot, boolean holdsLiveEye,
                                 boolean onCooldown, boolean anyoneLive, float roll) {
        // A caller without a ban flag is treated as not banned.
        return decide(mayLoot, holdsLiveEye, onCooldown, anyoneLive, false, roll);
    }

    /** As {@link #decide(boolean, boolean, boolean, boolean, float)}, plus the ban check. */
    public static Outcome decide(boolean mayLoot, boolean holdsLiveEye,
                                 boolean onCooldown, boolean anyoneLive,
                                 boolean banned, float roll) {
        if (banned) return Outcome.TV;
        if (!mayLoot || holdsLiveEye || onCooldown) return Outcome.TV;
        // The roll is expected in [0, 1). With someone live, only rolls below 0.10 keep the eye,
        // about a 1 in 10 chance.
        if (anyoneLive && roll >= LIVE_KEEP_CHANCE) return Outcome.TV;
        return Outcome.LIVE_EYE;
    }

    /** Whether {@code seenAt} is still inside the cooldown at {@code now}. */
    public static boolean onCooldown(long seenAt, long now) {
        // A stamp in the future does not count as a cooldown.
        return seenAt > 0 && now >= seenAt && (now - seenAt) < COOLDOWN_TICKS;
    }

    /** Mint the item a chest should hold for this player. */
    public static ItemStack resolve(ServerPlayer player) {
        Outcome outcome = decide(
                ContentModeMirror.mayLootLiveHeadpiece(player),
                holdsLiveEye(player),
                onCooldown(player),
                ServerLiveStatus.isAnyoneLive(player.server),
                LiveModeration.isBanned(player.getUUID()),
                player.getRandom().nextFloat());
        if (outcome == Outcome.LIVE_EYE) {
            // The stamp is written before the stack is returned, so later entries in the same pass
            // see the cooldown.
            markSeen(player);
            return new ItemStack(ModItems.LIVE_HEADPIECE.get());
        }
        return tv();
    }

    /**
     * Rewrite every pending entry in {@code container} to a resolved stack, one
     * per entry. An eye minted for an earlier entry starts the cooldown, so the
     * later entries become TVs.
     *
     * @return whether anything changed, so the caller syncs only when it must.
     */
    public static boolean resolveContainer(ServerPlayer player, Container container) {
        // A real eye already in the container counts as seen, so the pending
        // entries can't hand out a second one.
        if (countRealLiveEyes(container) > 0) markSeen(player);
        boolean changed = false;
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (LiveHeadpiecePendingTag.isPending(container.getItem(i))) {
                container.setItem(i, resolve(player));
                changed = true;
            }
        }
        return changed;
    }

    /** Whether {@code container} holds any headpiece, pending or not. */
    public static boolean holdsAnyLiveEye(Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            // This check also matches pending placeholders, unlike countRealLiveEyes.
            if (container.getItem(i).is(ModItems.LIVE_HEADPIECE.get())) return true;
        }
        return false;
    }

    /**
     * Whether the player has a real eye in their inventory (including armour
     * slots) or in their Ender Chest. Pending placeholders excluded.
     */
    public static boolean holdsLiveEye(ServerPlayer player) {
        return countRealLiveEyes(player.getInventory()) > 0
                || countRealLiveEyes(player.getEnderChestInventory()) > 0;
    }

    /** Real headpieces in {@code container}, pending ones excluded. */
    public static int countRealLiveEyes(Container container) {
        int n = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.is(ModItems.LIVE_HEADPIECE.get())
                    && !LiveHeadpiecePendingTag.isPending(stack)) {
                n++;
            }
        }
        return n;
    }

    private static boolean onCooldown(ServerPlayer player) {
        return onCooldown(
                player.getData(ModDataAttachments.LIVE_EYE_SEEN_AT.get()).longValue(),
                now(player));
    }

    /** Stamp the cooldown clock. Public so other ways of getting an eye start the cooldown too. */
    public static void markSeen(ServerPlayer player) {
        player.setData(ModDataAttachments.LIVE_EYE_SEEN_AT.get(), now(player));
    }

    private static long now(ServerPlayer player) {
        // Cooldown time always uses the overworld clock, so stamps compare consistently whichever
        // dimension the player is in.
        return player.server.overworld().getGameTime();
    }

    static ItemStack tv() {
        Item tv = BuiltInRegistries.ITEM.get(TV_ID);
        // If the television item is not registered, the lookup returns air and the chest gets an
        // empty stack instead.
        return tv == Items.AIR ? ItemStack.EMPTY : new ItemStack(tv);
    }
}
