package games.brennan.dungeontrain.client.live;

import static net.minecraft.world.entity.EquipmentSlot.HEAD;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.compat.vista.TvItems;
import games.brennan.dungeontrain.event.*;
import games.brennan.dungeontrain.item.LiveHeadpiecePendingTag;
import games.brennan.dungeontrain.net.relay.LiveFeedClient.*;
import games.brennan.dungeontrain.net.relay.LiveTakeoverClient.PollLine;
import games.brennan.dungeontrain.player.ServerLiveStatus;
import games.brennan.dungeontrain.registry.*;
import host.HostExample;
import relay.RelayStandIn;
import java.net.URI;
import java.net.http.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import org.junit.jupiter.api.*;

class LiveJobsTest {

    /**
     * Shared by the tests and never reset, so the effects of one test carry into the next: who is
     * live, the player's head slot and the relay settings.
     */
    static RelayStandIn relay;
    static MinecraftServer server;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        relay = RelayStandIn.start(0);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        // DiscordPresenceClientConfig.isGranted looks for exactly the line granted=true in this
        // file, so it is written before the mod is loaded.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("discordpresence-client.properties"), "granted=true\n");
        settings(relay.port());
        HostExample.load();
        server = HostExample.join("Viewer");
        player = server.getPlayerList().getPlayers().get(0);
        // Blocks until the server holds the client's flag, so no test starts before the join has
        // been ticked through.
        until(() -> ContentModeMirror.mayLootLiveHeadpiece(player)); // sent by the client on joining
    }

    /**
     * Overwrites the whole client properties file. A test passes another port here to make relay
     * calls fail, and must pass relay.port() back afterwards.
     */
    static void settings(int relayPort) throws Exception {
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("dungeontrain-client.properties"),
                "relay=http://127.0.0.1:" + relayPort + "\nstreaming=true\n");
    }

    /** Another viewer's or streamer's call; answers the id it made. */
    static String post(String route, String json) throws Exception {
        URI uri = URI.create("http://127.0.0.1:" + relay.port() + "/live/" + route);
        // The leading .* is greedy, so the last "id":"…" in the body is captured: {"id":"p-1"}
        // gives p-1. A body with no id matches the second branch and gives an empty string.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).POST(HttpRequest.BodyPublishers.ofString(json))
                .build(), HttpResponse.BodyHandlers.ofString()).body().replaceAll(".*\"id\":\"([^\"]*)\".*|.*", "$1");
    }

    /**
     * Checks the condition before each round, so one that is already true returns at once without
     * ticking. Otherwise it ticks every 20 ms and fails the test after 10 s.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            // The client ticks first, which runs queued tasks such as typed commands, and then the
            // server ticks.
            Minecraft.getInstance().tick();
            server.tick();
        }
    }

    /**
     * Ticks for a fixed 5 s with no exit condition, so any repeated or late message arrives before
     * a test counts lines to prove something came only once.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Searches the whole chat history by substring, so lines left by earlier tests count too.
     */
    static List<Component> lines(String text) {
        return Minecraft.getInstance().gui.getChat().history.stream().filter(l -> l.getString().contains(text)).toList();
    }

    static long said(String text) {
        return lines(text).size();
    }

    /**
     * The status text reads open or rejected to match the flag. The other fields are fixed, so
     * only id, open and endsTs differ between calls.
     */
    static PollLine poll(String id, boolean open, long endsTs) {
        return new PollLine(id, open, open ? "open" : "rejected", 0, 1, "A", "B", null, 1, endsTs);
    }

    @Test
    void pollShowsOnceAndTheVoteCounts() throws Exception {
        // The poll lasts 4 s, less than settle's 5 s, so a repeat of its lines or a second tally
        // would show up before the final counts.
        post("poll", "{requester:'Alice',holder:'Bob',seconds:4}");
        until(() -> said("Alice asks to take over Bob's stream") > 0);
        // The message must carry exactly two click commands, yes then no, in that order.
        assertEquals(List.of("/dungeontrain-live-vote yes", "/dungeontrain-live-vote no"), ChatComponent.clicks(lines("Alice asks").get(0)));
        HostExample.command("/dungeontrain-live-vote yes");
        until(() -> said("Your vote counted: [Yes]") + said("Takeover approved: Alice") == 2);
        settle();
        assertEquals(List.of(1L, 1L), List.of(said("Alice asks"), said("Votes: 1 yes, 0 no.")));
    }

    @Test
    void onlyTheNewestOpenPollInItsWindowTakesVotes() {
        long now = System.currentTimeMillis();
        // Case, surrounding spaces and punctuation are stripped, so " !YES!. " reads as the vote
        // yes.
        assertEquals("yes", LiveTakeoverChat.voteOf(" !YES!. "));
        LiveTakeoverChat.onPollLine(poll("old", true, now + 60_000), null);
        LiveTakeoverChat.onPollLine(poll("new", true, now + 90_000), null);
        // The old poll ends at now + 60 s and the new one at now + 90 s. Closing old leaves new as
        // the open vote, so its end, now + 90 000 ms, is reported.
        LiveTakeoverChat.onPollLine(poll("old", false, now), null);
        assertEquals(now + 90_000, LiveTakeoverChat.openVoteEndsMs());
        // A newer poll whose end is already 2.5 s past replaces new, and because its window is
        // over, no vote is open.
        LiveTakeoverChat.onPollLine(poll("late", true, now - 2_500), null);
        assertFalse(LiveTakeoverChat.voteOpen());
    }

    @Test
    void wonTakeoverTicketReachesTheServer() throws Exception {
        // post returns the relay's id for the offer, which the click command and the takeover
        // command must both carry.
        String id = post("takeover", "{from:'Streamer'}");
        until(() -> said("Streamer offers their stream") > 0);
        // Counting after settle proves that the offer line appears only once.
        settle();
        assertEquals(1, said("Streamer offers"));
        assertEquals(List.of("/dungeontrain-live-takeover " + id), ChatComponent.clicks(lines("Streamer offers").get(0)));
        HostExample.command("/dungeontrain-live-takeover " + id);
        // The server seeing someone live is the proof that the won ticket reached it.
        until(() -> ServerLiveStatus.isAnyoneLive(server));
        assertEquals(1, said("You won the take-over!"));
        long now = System.currentTimeMillis();
        // A ticket can be taken only once: the second call at the same time gets null.
        assertNotNull(LiveTakeoverOffer.takeTicket(now));
        assertNull(LiveTakeoverOffer.takeTicket(now));
    }

    @Test
    void offerIsRetiredWhenTakenAndKeptOnFailure() throws Exception {
        assertFalse(LiveTakeoverOffer.eligible(false, false, true, true, true)); // no TV on the head
        String id = post("takeover", "{from:'Other'}");
        // Rival accepts through the relay first, so this client's accept below finds the offer
        // already taken.
        post("takeover/accept", "{id:'" + id + "',name:'Rival'}");
        // Feeds the offer in directly, as if the client had polled it.
        LiveTakeoverOffer.polled(new Takeover(id, "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        until(() -> said("Someone else took that stream first.") > 0);
        // Losing the race retires the offer.
        assertNull(LiveTakeoverOffer.current());
        // The next accept therefore cannot reach the relay.
        settings(1); // nothing listens there
        LiveTakeoverOffer.polled(new Takeover("t-kept", "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        until(() -> said("The take-over didn't go through") > 0);
        // A failed accept keeps the offer it was working on, here the one fed in as t-kept.
        assertEquals("t-kept", LiveTakeoverOffer.current().id());
        // Restores the real relay port, since the settings file is shared by every test in the
        // class.
        settings(relay.port());
    }

    @Test
    void indirectDeathIsCreditedToTheLastStrikerWithinTheWindow() throws Exception {
        ServerLevel level = server.overworld();
        LivingEntity victim = new LivingEntity(level, UUID.randomUUID()), zombie = new LivingEntity(level, UUID.randomUUID());
        level.addFreshEntity(zombie);
        // A damage source with no entity, as for an indirect death such as lava.
        DamageSource lava = new DamageSource(null);
        level.gameTime = 1000;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(victim, new DamageSource(zombie)));
        // A self-inflicted hit at the same tick must not replace zombie as the last striker, as
        // the next assert shows.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(victim, new DamageSource(victim)));
        level.gameTime = 1300;
        // At 1300 the zombie's hit was 300 ticks ago and it still gets the credit. At 1301, 301
        // ticks after the hit, the credit has lapsed.
        assertEquals(Optional.of(zombie), KillCredit.resolveKiller(victim, lava));
        level.gameTime = 1301;
        assertEquals(Optional.empty(), KillCredit.resolveKiller(victim, lava));
        level.gameTime = 1000;
        // With the time set back inside the window, stopping the server must clear the recorded
        // strikes, so nobody is credited.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        assertEquals(Optional.empty(), KillCredit.resolveKiller(victim, lava));
    }

    @Test
    void chestWithTwoPendingEntriesGivesOneEyeAndOneTv() {
        // Seen-at starts at 0, so the later assert shows that the resolve set it to the current
        // game time.
        player.setData(ModDataAttachments.LIVE_EYE_SEEN_AT.get(), 0L);
        player.random = () -> 0.09f; // wins if someone is live
        SimpleContainer chest = new SimpleContainer(2);
        CompoundTag tag = new CompoundTag();
        // Both stacks carry the pending flag in custom data, so both are entries the resolver has
        // to settle.
        tag.putBoolean(LiveHeadpiecePendingTag.KEY, true);
        for (int i = 0; i < 2; i++) {
            chest.setItem(i, new ItemStack(ModItems.LIVE_HEADPIECE.get()));
            chest.getItem(i).set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        // Of the two pending entries only one becomes a real Live Eye; the other, in slot 1,
        // becomes a TV.
        assertTrue(LiveEyeLootResolver.resolveContainer(player, chest));
        assertEquals(1, LiveEyeLootResolver.countRealLiveEyes(chest));
        assertTrue(TvItems.isTv(chest.getItem(1)));
        assertEquals(server.overworld().getGameTime(), player.getData(ModDataAttachments.LIVE_EYE_SEEN_AT.get()));
        assertEquals(LiveEyeLootResolver.Outcome.TV, LiveEyeLootResolver.decide(true, false, false, true, 0.10f));
        assertEquals(LiveGiftServer.Refusal.NOT_ALLOWED, LiveGiftServer.refusal(true, true, true, false));
    }

    @Test
    void claimedGiftPutsTheEyeOnTheHeadOnce() throws Exception {
        // Any item in the head slot will do; the test checks that it is moved, not lost.
        Item helmet = new Item(new Item.Properties());
        player.setItemSlot(HEAD, new ItemStack(helmet));
        String id = post("gift", "{from:'Alice'}");
        // Accepting sends the claim to the relay. The eye goes on the head, and the old headpiece
        // moves to inventory slot 0.
        LiveGiftServer.onAccept(player, id, Channel.LIVE);
        until(() -> said("Alice gifted you a Live Eye!") > 0);
        assertTrue(player.getItemBySlot(HEAD).is(ModItems.LIVE_HEADPIECE.get()));
        assertTrue(player.getInventory().getItem(0).is(helmet));
        LiveGiftServer.onAccept(player, id, Channel.LIVE); // refused: holds one, so no claim is sent
        // No expiry line after settle shows that no claim reached the relay.
        settle();
        assertEquals(0, said("That gift has expired."));
        player.setItemSlot(HEAD, ItemStack.EMPTY);
        LiveGiftServer.onAccept(player, id, Channel.LIVE); // claimed already
        until(() -> said("That gift has expired.") > 0);
        // The relay refused the repeated claim, so nothing is put on the emptied head.
        assertTrue(player.getItemBySlot(HEAD).isEmpty());
    }
}
