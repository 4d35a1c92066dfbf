package games.brennan.dungeontrain.client.live;

import com.mojang.brigadier.arguments.StringArgumentType;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.net.relay.LiveTakeoverClient;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * In-chat takeover poll UI: the poll line with clickable Yes/No buttons, the
 * vote client command those buttons run, and the once-per-poll result line.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveTakeoverChat {
    /** The client command the Yes/No buttons run. */
    static final String VOTE_COMMAND = "dungeontrain-live-vote";

    /**
     * Every chat string key starts with this prefix; the poll, button, result and tally lines
     * append their own suffix to it.
     */
    private static final String KEY = "chat.dungeontrain.live.takeover_";

    /** The open poll, or {@code null}. */
    @Nullable
    private static volatile LiveTakeoverClient.PollLine open;
    /** Poll id whose result line already showed, so it fires once per client. */
    @Nullable
    private static volatile String resultShown;

    private LiveTakeoverChat() {}

    /**
     * The vote word a typed chat message counts as, accepting the bare word
     * ({@code yes}/{@code no}) and a {@code !} prefix ({@code !yes}, {@code !no})
     * alike. Case, edge whitespace and trailing {@code !}/{@code .} are
     * forgiven; anything else is {@code null}.
     */
    @Nullable
    static String voteOf(@Nullable String typed) {
        if (typed == null) {
            return null;
        }
        // Strip before checking for the "!" prefix, so " !yes " still counts; Locale.ROOT keeps
        // the lower-casing from depending on the player's locale.
        String t = typed.strip().toLowerCase(Locale.ROOT);
        if (t.startsWith("!")) {
            t = t.substring(1);
        }
        // Tolerate a sentence terminator so "yes!" and "no." count as the vote they name.
        while (t.endsWith("!") || t.endsWith(".")) {
            // Strips every trailing "!" or "." in turn, so "yes!!." still reads as "yes"; a lone
            // "!" comes out empty and returns null.
            t = t.substring(0, t.length() - 1);
        }
        return (t.equals("yes") || t.equals("no")) ? t : null;
    }

    /** Whether a poll is open and within its window; clears a poll that has run out. */
    static boolean voteOpen() {
        LiveTakeoverClient.PollLine p = open;
        if (p == null) {
            return false;
        }
        // A vote cast just after the end can still reach the relay within this margin. Once the
        // margin passes, the poll is dropped here, so later clicks do nothing.
        if (System.currentTimeMillis() > p.endsTs() + 2_000L) { // two-second grace past the end
            open = null;
            return false;
        }
        return true;
    }

    /** When the open poll's window closes (ms), or {@code -1} if none is open. */
    static long openVoteEndsMs() {
        LiveTakeoverClient.PollLine p = open;
        // Calls voteOpen() so an expired poll is cleared and reported as -1 rather than returning
        // a stale end time.
        return (p != null && voteOpen()) ? p.endsTs() : -1L;
    }

    static void reset() {
        open = null;
    }

    /**
     * Folds one status poll line into the UI and returns the system-chat line
     * to print, or {@code null} when the result line was shown instead.
     */
    @Nullable
    static Component onPollLine(LiveTakeoverClient.PollLine p, @Nullable UUID me) {
        // An open line always replaces the stored poll, even one with a different id, so only the
        // newest poll takes votes.
        if (p.open()) {
            open = p;
            return opening(p, me);
        }
        LiveTakeoverClient.PollLine cur = open;
        // Only clears the open poll when the closing line is for that same poll; a close for an
        // older poll leaves a newer open one in place.
        if (cur != null && cur.id().equals(p.id())) {
            open = null;
        }
        // Any closed state other than approved or rejected is shown as withdrawn, and nothing is
        // recorded in resultShown, so it can print each time that line arrives.
        if (!"approved".equals(p.state()) && !"rejected".equals(p.state())) {
            return LiveChatRules.systemLine(Component.translatable(KEY + "withdrawn", p.requester())
                    .withStyle(ChatFormatting.GOLD));
        }
        showResult(p.id(), "approved".equals(p.state()), p.yes(), p.no(), p.requester(), p.holder());
        return null;
    }

    /** Shows the final result chat line once per poll id. */
    static void showResult(String id, boolean approved, int yes, int no, String requester, String holder) {
        // The same closed poll can arrive on more than one status poll, so the result prints once
        // per id. The id is recorded before the player check, so a result skipped while no player
        // exists is never shown later.
        if (id.equals(resultShown)) {
            return;
        }
        resultShown = id;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // An approved result names the requester and a rejected one names the holder.
        Component verdict = approved
                ? Component.translatable(KEY + "result_approved", requester)
                : Component.translatable(KEY + "result_rejected", holder);
        mc.gui.getChat().addMessage(LiveChatRules.systemLine(verdict.copy().withStyle(ChatFormatting.GOLD)));
        // Negative counts are clamped to zero, so a missing tally shows as 0 rather than a
        // negative number.
        mc.gui.getChat().addMessage(LiveChatRules.systemLine(
                Component.translatable(KEY + "tally", Math.max(0, yes), Math.max(0, no)).withStyle(ChatFormatting.GOLD)));
    }

    // ---- the poll line ------------------------------------------------------

    private static Component opening(LiveTakeoverClient.PollLine p, @Nullable UUID me) {
        MutableComponent line = Component.translatable(KEY + "poll", p.requester(), p.holder())
                .withStyle(ChatFormatting.GOLD);
        Minecraft mc = Minecraft.getInstance();
        // The requester is matched by user name, ignoring case, because the poll line carries the
        // requester as a name.
        boolean mine = mc.getUser() != null && mc.getUser().getName().equalsIgnoreCase(p.requester());
        if (mine) {
            return LiveChatRules.systemLine(line); // the requester gets no vote buttons
        }
        line.append(" ").append(button("yes", ChatFormatting.GREEN))
                .append(" ").append(button("no", ChatFormatting.RED));
        // The holder is matched by UUID. The local UUID has its dashes removed and is compared
        // ignoring case, so it matches a 32-hex-digit form of the id.
        boolean holder = me != null && p.holderUuid() != null
                && p.holderUuid().equalsIgnoreCase(me.toString().replace("-", ""));
        if (holder) {
            // The holder also sees the weight of their own vote.
            line.append(" ").append(
                    Component.translatable(KEY + "your_weight", p.holderWeight()).withStyle(ChatFormatting.GRAY));
        }
        return LiveChatRules.systemLine(line);
    }

    private static Component button(String choice, ChatFormatting colour) {
        // Each button runs the vote command with its word, for example "/dungeontrain-live-vote
        // yes", which voteOf then reads back.
        return Component.translatable(KEY + "vote_" + choice).withStyle(s -> s.withColor(colour).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + VOTE_COMMAND + " " + choice))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        Component.translatable(KEY + "vote_hover"))));
    }

    // ---- vote submission ----------------------------------------------------

    static void vote(String choice) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getUser() == null) {
            return;
        }
        // The vote is sent with both the profile id and the user name, the same way as a chat
        // message.
        UUID me = mc.getUser().getProfileId();
        // Cast as a chat message on the current stream's relay channel; the reply
        // says whether it counted.
        LiveFeedClient.chatSend(LiveChatBridge.base(LiveStreamController.get().streaming()), me, mc.getUser().getName(), choice)
                .thenAcceptAsync(r -> {
                    if (mc.player == null) {
                        return;
                    }
                    // A reply that is not ok counts as no vote, so it falls through to the
                    // requester or not-counted line.
                    String counted = (r.ok() ? r.str("vote") : "");
                    Component said;
                    if ("yes".equals(counted) || "no".equals(counted)) {
                        said = Component.translatable(KEY + "voted", Component.translatable(KEY + "vote_" + counted));
                    } else if ("requester".equals(r.str("voteReason"))) {
                        said = Component.translatable(KEY + "own_request");
                    } else {
                        said = Component.translatable(KEY + "vote_not_counted");
                    }
                    // Runs on the client thread because mc is passed as the executor; this is
                    // needed because the chat GUI is touched here.
                    mc.player.displayClientMessage(said.copy().withStyle(ChatFormatting.GRAY), false);
                }, mc);
    }

    // ---- client command -----------------------------------------------------

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal(VOTE_COMMAND).then(
                Commands.argument("choice", StringArgumentType.word()).executes(ctx -> {
                    String choice = voteOf(StringArgumentType.getString(ctx, "choice"));
                    // The poll still being open is checked at click time: the chat line may be stale.
                    if (choice != null && LiveTakeoverChat.voteOpen()) {
                        LiveTakeoverChat.vote(choice);
                    }
                    // Always reports success, even when the vote was ignored.
                    return 1;
                })));
    }

}
